package l3;

// Dependency container: the instance registered for a type.
public interface ComponentContainer {
   /**
    * Returns Object, so callers cast the result to type.
    */
   Object get(Class<?> type);
}
