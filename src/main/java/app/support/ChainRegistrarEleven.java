package app.support;

/**
 * Encoder registered in ConfigFactory; the static block builds a five-level chain.
 */
public final class ChainRegistrarEleven implements n3.ObjectEncoder {
    public static final ChainRegistrarEleven INSTANCE = new ChainRegistrarEleven();

    static {
        // Levels nest inside out from 1 through 5; runs once when the class is first loaded.
        q1.m_2.t(q1.m_2.k(y_2.class,
                q1.m_2.p(q1.m_2.k(y_2.class,
                q1.m_2.p(q1.m_2.k(y_2.class,
                q1.m_2.p(q1.m_2.k(y_2.class,
                q1.m_2.p(q1.m_2.k(y_2.class, new v_2(1)), 2)), 3)), 4)), 5)));
    }

    // Never encodes: null throws NullPointerException, anything else ClassCastException.
    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            n3.ObjectEncoderContext encoderContext = (n3.ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
