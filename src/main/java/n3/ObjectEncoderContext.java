package n3;

// Context an encoder writes into.
public interface ObjectEncoderContext {
}
