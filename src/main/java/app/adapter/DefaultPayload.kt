package app.adapter

/** What a default SwitchableHolder wraps: the last value it was given (null once reset). */
class DefaultPayload : ValueSink {
    /**
     * Overwritten on each accept; accept(null) resets it, as ValueSink requires.
     */
    var value: Any? = null

    override fun accept(value: Any?) {
        this.value = value
    }
}
