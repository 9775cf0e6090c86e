package n3;

// Encoder: writes a value into an encoder context (an e_2).
public interface d_2 {
   void a(Object value, Object context);
}
