package l3;

// Dependency container: the instance registered for a type.
public interface r_2 {
   Object a(Class<?> type);
}
