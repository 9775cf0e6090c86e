package validation

/** The default value of a value type and the check that a value is of it. */
interface ValueTypeHelper {
    /**
     * isJsonArray takes a non-null value, so null cannot be passed.
     */
    fun getJsonArray(): Any?
    fun isJsonArray(value: Any): Boolean
}
