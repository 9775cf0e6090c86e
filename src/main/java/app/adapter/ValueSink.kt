package app.adapter

// Receives a value; accept(null) clears what it holds.
interface ValueSink {
    /**
     * A null value is a reset, not a value to keep.
     */
    fun accept(value: Any?)
}
