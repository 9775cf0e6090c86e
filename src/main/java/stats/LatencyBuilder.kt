package stats

/** Builds latency statistics (fieldCount of them). */
class LatencyBuilder(val fieldCount: Int) {
    /**
     * All start at 0 until set; fieldCount is only stored.
     */
    var mean = 0L
    var max = 0L
    var p75 = 0L
    var p50 = 0L
    var p25 = 0L
    var min = 0L
}
