package metrics

/** Which latency series a set of samples belongs to. */
data class EventKey(val name: String)

enum class ModelType { TYPE_THICK, TYPE_THIN }

/** Latency samples in lists per key. */
class LatencyMultimap {
    var keySetCache: Set<Any?>? = null
    val backingMap = HashMap<Any?, Collection<Long>>()
}

/** Live view of the multimap's keys. */
class KeySetView(val multimap: LatencyMultimap, private val map: Map<Any?, *>) : AbstractSet<Any?>() {
    override val size get() = map.size

    /**
     * Iterates the backing map's keys directly, so later map changes show here.
     */
    override fun iterator() = map.keys.iterator()
}

/** Live view of one key's samples, for random-access lists. */
class RandomAccessWrappedList(val multimap: LatencyMultimap, val key: Any?, private val list: List<*>, val ancestor: Any?) :
    AbstractList<Any?>(), RandomAccess {
    /**
     * Size and elements read through to list, so changes to it show here.
     */
    override val size get() = list.size

    override fun get(index: Int) = list[index]
}

class LatencyStats(builder: stats.LatencyBuilder) {
    /**
     * Copies the builder's values once; later builder changes do not show here.
     */
    val mean = builder.mean
    val max = builder.max
    val p75 = builder.p75
    val p50 = builder.p50
    val p25 = builder.p25
    val min = builder.min
}

class StatsEntryBuilder {
    var count = 0
    var key: EventKey? = null
    var latency: LatencyStats? = null
}

/** Aggregated latencies of one key and how many samples they came from. */
class StatsEntry(builder: StatsEntryBuilder) {
    val count = builder.count
    val key = builder.key
    val latency = builder.latency
}
