package flows

// Receiver of the values a Stream gives.
interface Collector

// Cold stream: runs when collected.
interface Stream {
    /**
     * Each call runs the stream anew and gives its values to collector.
     */
    suspend fun collect(collector: Collector)
}
