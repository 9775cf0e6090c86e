package eval;

// Context in which sort keys and pivots are evaluated.
public class EvalContext {
}
