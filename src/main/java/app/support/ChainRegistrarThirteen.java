/*
 * Hands a five-deep nested ChainType chain to q1.Chains.complete once, at class initialization,
 * and exposes one shared INSTANCE. ConfigFactory.applyTo passes it to config.a with I0_2.class.
 */
package app.support;

public final class ChainRegistrarThirteen implements n3.ObjectEncoder {
    public static final ChainRegistrarThirteen INSTANCE = new ChainRegistrarThirteen();

    static {
        // Runs after INSTANCE is assigned: the innermost pair ends in ChainEnd(1), and levels 2,
        // 3, 4 and 5 wrap it outward.
        q1.Chains.complete(q1.Chains.pair(ChainType.class,
                q1.Chains.level(q1.Chains.pair(ChainType.class,
                q1.Chains.level(q1.Chains.pair(ChainType.class,
                q1.Chains.level(q1.Chains.pair(ChainType.class,
                q1.Chains.level(q1.Chains.pair(ChainType.class, new ChainEnd(1)), 2)), 3)), 4)), 5)));
    }

    // Never encodes: null throws NullPointerException, anything else ClassCastException.
    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            // The cast runs before the throw, so a null obj with a context of another type throws
            // ClassCastException.
            n3.ObjectEncoderContext encoderContext = (n3.ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
