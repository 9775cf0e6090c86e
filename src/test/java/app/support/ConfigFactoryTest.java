/*
 * Tests ConfigFactory and related helpers: converters that wrap a payload in a handler, the
 * sixteen chain registrar encoders, registration of all encoders into an EncoderConfig, byte
 * pass-through, a permission set per variant, and the lazily created shared instance. Each
 * ConfigFactory is built with a variant number that picks what get, apply and the other calls do.
 */
package app.support;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashSet;
import org.junit.Test;

public class ConfigFactoryTest {
    @Test
    public void toHandlerBuildsOnThePayload() {
        // Each action type's toHandler builds a handler around the same payload instance; the base
        // converter throws instead.
        Object payload = new Object();
        assertSame(payload, ((R4.ActionHandlerOne) new s4.ActionTypeOne(payload).toHandler()).payload);
        assertSame(payload, ((R4.ActionHandlerTwo) new s4.ActionTypeTwo(payload).toHandler()).payload);
        assertThrows(A5.UnsupportedActionException.class, () -> new ActionConverter() {}.toHandler());
    }

    @Test
    public void chainRegistrarsLoadAndNeverEncode() throws Exception {
        n3.ObjectEncoderContext context = new n3.ObjectEncoderContext() {};
        // The sixteen registrar classes are named ChainRegistrar plus an English number and are
        // loaded by name through their static INSTANCE field.
        for (String n : "One Two Three Four Five Six Seven Eight Nine Ten Eleven Twelve Thirteen Fourteen Fifteen Sixteen".split(" ")) {
            n3.ObjectEncoder encoder = (n3.ObjectEncoder) Class.forName("app.support.ChainRegistrar" + n).getField("INSTANCE").get(null);
            // No registrar encodes anything: null fails with a NullPointerException and an
            // unrelated type with a ClassCastException.
            assertThrows(NullPointerException.class, () -> encoder.encode(null, context));
            assertThrows(ClassCastException.class, () -> encoder.encode("value", context));
        }
    }

    @Test
    public void applyToRegistersEveryEncoder() {
        o3.EncoderConfig registry = new o3.EncoderConfig();
        ConfigFactory.DEFAULT_INSTANCE.applyTo(registry);
        // 200 entries mapped to 200 distinct encoders, so no encoder object is registered for two
        // types.
        assertEquals(200, registry.encoders.size());
        assertEquals(200, new HashSet<>(registry.encoders.values()).size());
        assertSame(ChainRegistrarSeven.INSTANCE, registry.encoders.get(A6_2.class));
        assertSame(ChainRegistrarTen.INSTANCE, registry.encoders.get(x5.class));
        assertSame(B2_2.a, registry.encoders.get(D5_2.class));
        assertSame(c2_2.a, registry.encoders.get(d5.class));
    }

    @Test
    public void applyPassesBytesThrough() {
        byte[] bytes = {1, 2};
        // Variant 0 returns the same array instance, not a copy; variant 5 rejects a non-array
        // input with a ClassCastException.
        assertSame(bytes, new ConfigFactory(0).apply(bytes));
        assertThrows(ClassCastException.class, () -> new ConfigFactory(5).apply("text"));
    }

    @Test
    public void onlyVariantTwoGivesOwnerOnlyPermissions() throws IOException {
        // Variant 2 yields read and write for the owner only; variant 1 fails with an IOException
        // about the file system type.
        assertEquals(PosixFilePermissions.fromString("rw-------"), new ConfigFactory(2).get().value());
        IOException e = assertThrows(IOException.class, () -> new ConfigFactory(1).get());
        assertTrue(e.getMessage().startsWith("unrecognized FileSystem type "));
    }

    @Test
    public void ensureInstanceCreatesOneVariantZero() {
        // ensureInstance creates the shared instance only once, and repeated calls keep the first
        // object.
        ConfigFactory.ensureInstance();
        ConfigFactory first = ConfigFactory.instance;
        ConfigFactory.ensureInstance();
        assertSame(first, ConfigFactory.instance);
        assertEquals(0, first.variant);
        assertNotSame(ConfigFactory.DEFAULT_INSTANCE, first);
        // The shared instance uses variant 0 and is a different object from DEFAULT_INSTANCE,
        // which uses variant 1.
        assertEquals(1, ConfigFactory.DEFAULT_INSTANCE.variant);
    }
}
