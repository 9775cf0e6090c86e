package growth

/**
 * Example: oldCapacity 10, minCapacity 12 gives 10 + 5 + 1 = 16.
 */
object ArrayGrowth {
    /** Grows by half plus one, or to [minCapacity] if that is more. */
    fun expandedCapacity(oldCapacity: Int, minCapacity: Int) = maxOf(oldCapacity + (oldCapacity shr 1) + 1, minCapacity)
}
