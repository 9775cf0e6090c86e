package t2;

// Common type of the handlers that ActionConverter.toHandler builds.
public interface ActionHandler {
}
