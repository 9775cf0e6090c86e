package i5;

// Context in which conditions are evaluated.
public class EvalContext {
}
