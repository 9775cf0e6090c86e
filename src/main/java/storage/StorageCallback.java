package storage;

// Callback from the storage layer; implementers bring their own methods.
public interface StorageCallback {
}
