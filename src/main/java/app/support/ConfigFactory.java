/*
 * Serves as a Function, a component factory and a permission supplier, with each callback's branch
 * fixed by the final int variant set at construction. apply casts its argument to byte[] and hands
 * it back, create fetches the container's Context and wraps it in b8 or v8, and get yields a POSIX
 * file attribute or throws. applyTo is a separate, variant-free routine that feeds config.a a
 * fixed table of class-to-encoder pairs. A lazily made variant-0 object can be kept in the static
 * field instance.
 */
package app.support;

import android.content.Context;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.function.Function;

/**
 * One class serving several interfaces; variant chooses the behaviour of apply, create and get, while
 * applyTo ignores it.
 */
public final class ConfigFactory implements Function<Object, Object>, l3.ComponentFactory, o1.PermissionSupplier {

    /**
     * Variant 1: apply passes through, create builds v8, and get throws.
     */
    public static final ConfigFactory DEFAULT_INSTANCE = new ConfigFactory(1);

    /**
     * Starts null and is assigned only by ensureInstance, and only while it is still null.
     */
    public static ConfigFactory instance = null;

    /**
     * Any int is accepted. Values other than 2, 4 and 5 take the default branch in every switch;
     * for example, variants 0 and 1 both pass bytes through, build v8 and throw from get.
     */
    public ConfigFactory(final int variant) {
        this.variant = variant;
    }

    /**
     * Synchronized on the class, so concurrent first callers create one variant-0 object between
     * them. Later calls find instance non-null and return without building another.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new ConfigFactory(0);
        }
    }

    /**
     * Makes 200 config.a calls, one per class/encoder pair, in the order written. Reading a
     * ChainRegistrar INSTANCE initializes that class if it is not yet initialized, so this is
     * where their Chains.complete calls can first run. A plain class literal such as
     * ActionConverter.class does not initialize its class.
     */
    public final void applyTo(
            final o3.EncoderConfig config) {
        config.a(D5_2.class, B2_2.a);
        config.a(x7.class, u4_2.a);
        config.a(F5_2.class, C2_2.a);
        config.a(L5_2.class, E2_2.a);
        config.a(J5_2.class, D2_2.a);
        config.a(K5_2.class, F2_2.a);
        config.a(X4_2.class, V1_2.a);
        config.a(W4_2.class, U1.a);
        config.a(q5_2.class, q2_2.a);
        config.a(k7.class, e4_2.a);
        config.a(V4_2.class, T1.a);
        config.a(U4_2.class, S1_2.a);
        config.a(r6_2.class, o3_2.a);
        config.a(S7.class, j2_2.a);
        config.a(l5.class, m2_2.a);
        config.a(j5_2.class, i2_2.a);
        config.a(s6_2.class, p3_2.a);
        config.a(f7.class, b4_2.a);
        config.a(h7.class, c4_2.a);
        config.a(e7.class, a4_2.a);
        config.a(P5_2.class, L2_2.a);
        config.a(R7.class, C1_2.a);
        config.a(Q5.class, M2_2.a);
        // The first ChainRegistrar singleton in the table; all sixteen appear further down, each
        // exactly once and each beside a different class.
        config.a(A6_2.class, ChainRegistrarSeven.INSTANCE);
        config.a(D6.class, A3_2.a);
        config.a(C6_2.class, ChainRegistrarFifteen.INSTANCE);
        config.a(B6_2.class, ChainRegistrarEleven.INSTANCE);
        config.a(N6_2.class, J3_2.a);
        config.a(O6_2.class, K3_2.a);
        config.a(Q6_2.class, M3_2.a);
        config.a(P6_2.class, L3_2.a);
        config.a(O5_2.class, K2_2.a);
        config.a(R6_2.class, N3_2.a);
        config.a(S6_2.class, O3.a);
        config.a(T6_2.class, P3_2.a);
        config.a(U6_2.class, Q3_2.a);
        config.a(Y6_2.class, T3_2.a);
        config.a(X6_2.class, U3_2.a);
        config.a(M6_2.class, F3_2.a);
        config.a(u5_2.class, v2_2.a);
        config.a(K6_2.class, H3_2.a);
        config.a(J6_2.class, G3_2.a);
        config.a(L6_2.class, I3_2.a);
        config.a(j7.class, d4_2.a);
        config.a(E7.class, A4.a);
        config.a(J4_2.class, H1_2.a);
        config.a(H4_2.class, F1_2.a);
        config.a(G4_2.class, E1_2.a);
        config.a(I4_2.class, G1_2.a);
        config.a(L4_2.class, J1_2.a);
        config.a(K4_2.class, I1_2.a);
        config.a(M4_2.class, K1_2.a);
        config.a(N4_2.class, L1_2.a);
        config.a(O4_2.class, M1_2.a);
        config.a(P4_2.class, N1_2.a);
        config.a(Q4_2.class, O1_2.a);
        config.a(H0_2.class, ChainRegistrarNine.INSTANCE);
        config.a(J0_2.class, A1_2.a);
        config.a(I0_2.class, ChainRegistrarThirteen.INSTANCE);
        config.a(s5.class, t2_2.a);
        config.a(Y4_2.class, W1_2.a);
        config.a(X_2.class, L0_2.a);
        config.a(W_2.class, M0_2.a);
        config.a(h5_2.class, g2_2.a);
        config.a(Z_2.class, N0_2.a);
        config.a(Y.class, O0_2.a);
        config.a(l0_2.class, Z0_2.a);
        config.a(k0_2.class, a1_2.a);
        config.a(b0_2.class, P0_2.a);
        config.a(a0_2.class, Q0_2.a);
        config.a(q4.n_2.class, f1_2.a);
        config.a(q0_2.class, g1_2.a);
        config.a(u0_2.class, j1_2.a);
        config.a(t0_2.class, k1.a);
        config.a(G0_2.class, ChainRegistrarOne.INSTANCE);
        config.a(F0_2.class, ChainRegistrarFive.INSTANCE);
        // ViewUtils, FocusPolicies and ActionConverter from this package are paired like the other
        // types. As class literals, they are not initialized here.
        config.a(ViewUtils.class, l1.a);
        config.a(FocusPolicies.class, m1_2.a);
        config.a(y0_2.class, n1_2.a);
        config.a(ActionConverter.class, o1_2.a);
        config.a(M7.class, h4_2.a);
        config.a(F7.class, X1.a);
        config.a(J7.class, J2_2.a);
        config.a(I7.class, I2_2.a);
        config.a(G7.class, k2_2.a);
        config.a(L7.class, g4_2.a);
        config.a(K7.class, f4_2.a);
        config.a(N7.class, i4_2.a);
        config.a(H7.class, r2_2.a);
        config.a(Q7.class, C4.a);
        config.a(P7.class, D4_2.a);
        config.a(O7.class, B4_2.a);
        config.a(n7.class, k4_2.a);
        config.a(r5.class, s2_2.a);
        config.a(v5_2.class, ChainRegistrarTwo.INSTANCE);
        config.a(F4_2.class, D1_2.a);
        config.a(m5_2.class, n2_2.a);
        config.a(t5_2.class, u2_2.a);
        config.a(i5_2.class, h2_2.a);
        config.a(a5_2.class, Z1.a);
        config.a(b5_2.class, a2_2.a);
        config.a(Z4_2.class, Y1_2.a);
        config.a(c5_2.class, b2_2.a);
        config.a(N5_2.class, H2_2.a);
        config.a(M5.class, G2_2.a);
        config.a(V_2.class, K0_2.a);
        config.a(A7.class, ChainRegistrarEight.INSTANCE);
        config.a(D7.class, ChainRegistrarSixteen.INSTANCE);
        config.a(C7.class, ChainRegistrarTwelve.INSTANCE);
        config.a(E4_2.class, B1_2.a);
        config.a(T4_2.class, R1_2.a);
        config.a(S4_2.class, Q1_2.a);
        config.a(R4_2.class, P1_2.a);
        config.a(o6_2.class, l3_2.a);
        config.a(q6_2.class, n3_2.a);
        config.a(p6_2.class, m3.a);
        config.a(j0_2.class, X0_2.a);
        config.a(i0_2.class, Y0_2.a);
        config.a(t6_2.class, q3_2.a);
        config.a(w6_2.class, t3_2.a);
        config.a(u6_2.class, r3_2.a);
        config.a(v6_2.class, s3_2.a);
        config.a(n0_2.class, b1_2.a);
        config.a(m0_2.class, c1_2.a);
        config.a(s7.class, p4_2.a);
        config.a(r7.class, o4_2.a);
        config.a(y7.class, v4_2.a);
        config.a(z7.class, ChainRegistrarFour.INSTANCE);
        config.a(E6_2.class, B3_2.a);
        config.a(I6_2.class, E3_2.a);
        config.a(G6_2.class, C3.a);
        config.a(H6_2.class, D3_2.a);
        config.a(o5_2.class, p2_2.a);
        config.a(s0_2.class, h1_2.a);
        config.a(q4.m_2.class, i1_2.a);
        config.a(n5.class, o2_2.a);
        config.a(k5_2.class, l2_2.a);
        config.a(x6_2.class, u3_2.a);
        config.a(z6_2.class, ChainRegistrarThree.INSTANCE);
        config.a(y6_2.class, v3_2.a);
        config.a(p0_2.class, d1_2.a);
        config.a(o0_2.class, e1_2.a);
        config.a(e6_2.class, b3_2.a);
        config.a(f6_2.class, c3_2.a);
        config.a(g6.class, d3_2.a);
        config.a(f0_2.class, T0_2.a);
        config.a(e0_2.class, U0_2.a);
        config.a(b6_2.class, Y2_2.a);
        config.a(c6_2.class, Z2_2.a);
        config.a(d6_2.class, a3_2.a);
        config.a(d0_2.class, R0.a);
        config.a(c0_2.class, S0_2.a);
        config.a(h6_2.class, e3_2.a);
        config.a(i6_2.class, f3_2.a);
        config.a(j6_2.class, g3_2.a);
        config.a(k6_2.class, h3_2.a);
        config.a(h0.class, V0_2.a);
        config.a(g0_2.class, W0_2.a);
        config.a(p7.class, l4_2.a);
        config.a(o7.class, m4_2.a);
        config.a(w5_2.class, ChainRegistrarSix.INSTANCE);
        config.a(y5.class, ChainRegistrarFourteen.INSTANCE);
        config.a(x5.class, ChainRegistrarTen.INSTANCE);
        config.a(z5_2.class, A2_2.a);
        config.a(Z6_2.class, V3_2.a);
        config.a(a7_2.class, W3_2.a);
        config.a(C0_2.class, s1_2.a);
        config.a(B0_2.class, t1_2.a);
        config.a(t7.class, q4_2.a);
        config.a(V6_2.class, R3_2.a);
        config.a(W6_2.class, S3_2.a);
        config.a(A0_2.class, p1_2.a);
        config.a(z0_2.class, r1_2.a);
        config.a(q7.class, n4_2.a);
        config.a(a6_2.class, O2.a);
        config.a(Z5_2.class, X2_2.a);
        config.a(W5_2.class, U2_2.a);
        config.a(V5_2.class, T2_2.a);
        config.a(X5_2.class, V2_2.a);
        config.a(Y5_2.class, W2_2.a);
        config.a(U5_2.class, S2_2.a);
        config.a(R5_2.class, N2_2.a);
        config.a(T5_2.class, Q2_2.a);
        config.a(S5_2.class, P2_2.a);
        config.a(m6_2.class, j3_2.a);
        config.a(f5_2.class, e2_2.a);
        config.a(l6.class, i3_2.a);
        config.a(n6_2.class, k3_2.a);
        config.a(e5_2.class, d2_2.a);
        config.a(g5_2.class, f2_2.a);
        config.a(l7.class, j4_2.a);
        config.a(b7.class, X3_2.a);
        config.a(w7.class, t4_2.a);
        config.a(d7.class, Z3_2.a);
        config.a(c7_2.class, Y3_2.a);
        config.a(u7.class, r4_2.a);
        config.a(E0_2.class, u1.a);
        config.a(D0_2.class, v1_2.a);
        config.a(v7.class, s4_2.a);
        config.a(d5.class, c2_2.a);
    }

    @Override
    public final Object apply(
            final Object value) {

        // Both branches cast to byte[] and return the same reference, so variant 5 behaves like
        // every other value. A non-byte[] argument throws ClassCastException, and null comes back
        // as null.
        switch (variant) {
            case 5: {
                final byte[] input = (byte[]) value;
                return input;
            }
            default: {
                final byte[] input = (byte[]) value;
                return input;
            }
        }
    }

    @Override
    public final Object create(
            final l3.ComponentContainer container) {

        // Only variant 4 builds b8; every other variant builds v8. Both receive the object the
        // container returns for Context.class, and a result that is not a Context throws
        // ClassCastException.
        switch (variant) {
            case 4:
                return new b8((Context) container.get(Context.class));
            default:
                return new v8((Context) container.get(Context.class));
        }
    }

    @Override
    public final FileAttribute get() throws IOException {
        // The default label comes before case 2, but switch matching ignores label order, so
        // variant 2 still reaches its case. Every other variant throws an IOException whose
        // message includes the default FileSystem's toString.
        switch (variant) {
            default: {
                throw new IOException("unrecognized FileSystem type " + FileSystems.getDefault());
            }
            case 2: {
                // Wraps the permission set from q2.PosixPermissions.ownerReadWrite() as a
                // FileAttribute, using PosixFilePermissions.asFileAttribute.
                return PosixFilePermissions.asFileAttribute(q2.PosixPermissions.ownerReadWrite());
            }
        }
    }

    /**
     * Assigned once in the constructor and final, so each object keeps the same branches for life,
     * even though the field is declared last.
     */
    public final int variant;
}
