package app.support;

// Innermost element of a q1.Chains chain, carrying its level number.
public final class ChainEnd {
    /**
     * The innermost element's level number, fixed when it is built.
     */
    public final int number;

    public ChainEnd(int number) {
        this.number = number;
    }
}
