package app.support;

final class r_2 {
    // The shared transformer: variant 5, which passes byte[] through.
    static final q_2 b = new ConfigFactory(5);
}
