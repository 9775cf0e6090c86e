/*
 * Receives a start time, tagged by index or by event code and activity.
 */
package latency

interface LatencyListener {
    fun recordTiming(index: Int, startTime: Long)
    fun logEvent(code: Int, startTime: Long, activity: String)
}
