package flow

import kotlin.coroutines.suspendCoroutine

interface ValueFlow {
    fun getValue(): Any?
}

interface CollectableFlow {
    suspend fun collect(collector: ValueCollector)
}

fun interface ValueCollector {
    suspend fun emit(value: Any?)
}

/** A state holder; like a state flow, collecting emits the current value and never completes. */
class MutableValueFlow(private val current: Any?) {
    fun getValue() = current

    suspend fun collect(collector: ValueCollector): Nothing {
        collector.emit(current)
        // Never resumed, so collect returns Nothing and ends only when the collecting coroutine is
        // cancelled.
        suspendCoroutine<Nothing> { }
    }
}
