package n3;

// Context an encoder writes into.
public interface e_2 {
}
