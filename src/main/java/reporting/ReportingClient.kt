/*
 * Pairs a client with a reporter that takes elapsed milliseconds for timings and events.
 */
package reporting

class ReportingClient(val reporter: Reporter)

/** Receives elapsed times in milliseconds. */
interface Reporter {
    fun reportLatency(index: Int, elapsedMs: Long)
    fun reportEvent(code: Int, elapsedMs: Long, detail: String?, error: Throwable?, activity: String)
}
