package n3;

// Encoder: writes a value into an encoder context (an ObjectEncoderContext).
public interface ObjectEncoder {
   /**
    * context is declared Object, so nothing checks its type at compile time.
    */
   void encode(Object value, Object context);
}
