package i5;

import O5.ValueScope;

// A boolean expression over an EvalContext.
public interface Condition {
    Boolean evaluate(EvalContext context);

    // Observing in a scope yields the current value, which the view keeps.
    default Object observe(EvalContext context, ValueScope scope) {
        // The scope is not used; the result is evaluate's, which may be null.
        return evaluate(context);
    }
}
