package types

// A value type: its default value and a check that a value is of it.
interface TypeCheck {
    /**
     * isValid takes a non-null value, so null cannot be passed to the check.
     */
    fun defaultValue(): Any?
    fun isValid(value: Any): Boolean
}
