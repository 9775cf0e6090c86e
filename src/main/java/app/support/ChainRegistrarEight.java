/*
 * Hands a two-level nested ChainType chain to q1.Chains.complete once, when the class is
 * initialized, and exposes one shared INSTANCE. ConfigFactory.applyTo passes INSTANCE to config.a
 * with A7.class.
 */
package app.support;

public final class ChainRegistrarEight implements n3.ObjectEncoder {
    public static final ChainRegistrarEight INSTANCE = new ChainRegistrarEight();

    static {
        // Runs after INSTANCE is assigned: the inner pair ends in ChainEnd(1) and is wrapped by
        // level 2.
        q1.Chains.complete(q1.Chains.pair(ChainType.class,
                q1.Chains.level(q1.Chains.pair(ChainType.class, new ChainEnd(1)), 2)));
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
