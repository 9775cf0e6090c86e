package room

/**
 * A query and its bindings. Arrays are 1-based like SQL arguments (slot 0 unused); bindingTypes
 * holds 1 long, 2 double, 3 string, 4 blob, 5 null, 0 unbound.
 */
class BoundQuery(val sql: String?, argCount: Int) {
    /**
     * Size argCount + 1 so index i is slot i. Example: 2 args gives arrays of 3.
     */
    val bindingTypes = IntArray(argCount + 1)
    val longBindings = LongArray(argCount + 1)
    val doubleBindings = DoubleArray(argCount + 1)
    val stringBindings = arrayOfNulls<String>(argCount + 1)
    val blobBindings = arrayOfNulls<ByteArray>(argCount + 1)
}
