package wrappers

// Opaque handle on an object handed across an API boundary.
class ObjectHandle(private val obj: Any?) {
    /**
     * Returns the object it was given, possibly null.
     */
    fun unwrap(): Any? = obj
}
