package flowsafety

import flows.Collector
import kotlin.coroutines.CoroutineContext

// Collector handed to a stream's block: bound to the collecting coroutine's context until released.
class SafeCollector(val collector: Collector, context: CoroutineContext) : Collector {
    var context: CoroutineContext? = context
        private set

    /**
     * After release, context reads null; the collector itself is kept.
     */
    fun releaseIntercepted() {
        context = null
    }
}
