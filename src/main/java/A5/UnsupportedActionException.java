package A5;

// Thrown for an action type that no handler is built for.
public final class UnsupportedActionException extends UnsupportedOperationException {
}
