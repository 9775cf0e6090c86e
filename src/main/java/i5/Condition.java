package i5;

import O5.ValueScope;

// A boolean expression over an EvalContext.
public interface Condition {
    Boolean a(EvalContext context);

    // Observing in a scope yields the current value, which the view keeps.
    default Object d(EvalContext context, ValueScope scope) {
        return a(context);
    }
}
