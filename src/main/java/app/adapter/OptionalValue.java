package app.adapter;

/** An optional value, absent when it holds null. */
public final class OptionalValue {
    private final Object value;

    public OptionalValue(Object value) {
        this.value = value;
    }

    public boolean isPresent() {
        // Null means absent, so a present value is never null.
        return value != null;
    }

    public Object get() {
        return value;
    }
}
