package binding;

// Marks an object that can be bound; implementers bring their own methods.
public interface Bindable {
}
