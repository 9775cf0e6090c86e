/*
 * Hands a single ChainType pair to q1.Chains.complete once, at class initialization, and exposes
 * one INSTANCE. ConfigFactory.applyTo passes it with z7.class.
 */
package app.support;

public final class ChainRegistrarFour implements n3.ObjectEncoder {
    public static final ChainRegistrarFour INSTANCE = new ChainRegistrarFour();

    static {
        // Runs after INSTANCE is set. The pair ends directly in ChainEnd(1), with no level
        // wrapping.
        q1.Chains.complete(q1.Chains.pair(ChainType.class, new ChainEnd(1)));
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
