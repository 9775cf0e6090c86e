package telemetry

import java.util.AbstractList

enum class TelemetryEventType { UNKNOWN_EVENT, AGGREGATED_ON_DEVICE_TEXT_DETECTION }

/** Where a telemetry event comes from. */
class TelemetrySource(@JvmField val tag: String?)

/** A list that cannot change. */
class FixedList(private val items: Array<Any?>) : AbstractList<Any?>() {
    override fun get(index: Int) = items[index]

    override val size get() = items.size
}

/**
 * copyOf pads with nulls when count exceeds the array size, and throws when count is negative.
 */
object FixedLists {
    /** The first [count] items, kept apart from the array they came in. */
    @JvmStatic
    fun fromArray(count: Int, items: Array<Any?>) = FixedList(items.copyOf(count))
}
