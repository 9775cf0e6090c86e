package app.support;

// Innermost element of a q1.m_2 chain, carrying its level number.
public final class v_2 {
    public final int a;

    public v_2(int a) {
        this.a = a;
    }
}
