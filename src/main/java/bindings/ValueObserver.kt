package bindings

/** Keeps the last value it saw and hands changes to its owner through onChange. */
class ValueObserver(val owner: Any?, private val onChange: (Any?, Any?) -> Unit) {
    /**
     * notifyChange does not touch this; it changes only when assigned.
     */
    var latestValue: Any? = null

    fun notifyChange(owner: Any?, value: Any?) = onChange(owner, value)
}
