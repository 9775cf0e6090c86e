package contexts

/** A context with no elements (so no exception handler of its own). */
enum class EmptyContext { INSTANCE }
