package adexecutors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * One worker thread, so loads queued here run one at a time, in order.
 */
object AdExecutors {
    // Ad loads run here, off the caller's thread; a daemon thread so it never holds the process open.
    val background: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "ad-background").apply { isDaemon = true } }
}
