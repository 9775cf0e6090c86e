package app.support;

// Function-like transformer.
public interface q_2 {
    Object apply(Object value);
}
