package O5;

// Scope in which an item's value is observed.
public interface ValueScope {
}
