// Stands in for Play services' Task (com.google.android.gms.tasks): a small working task with
// completion, chained continuations and the success/failure/cancel listeners.
package com.google.android.gms.tasks

import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

/** Gets the finished task and returns the Task that the chained one follows. */
fun interface Continuation {
    fun then(task: Task<*>): Any?
}

fun interface OnSuccessListener {
    fun onSuccess(result: Any?)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface OnCanceledListener {
    fun onCanceled()
}

open class Task<TResult> {
    private var done = false
    private var value: Any? = null
    private val waiting = ArrayList<Runnable>()
    var isCanceled = false
        private set
    var exception: Exception? = null
        private set
    val isComplete get() = synchronized(this) { done }
    val isSuccessful get() = isComplete && !isCanceled && exception == null

    @Suppress("UNCHECKED_CAST")
    val result: TResult
        get() = synchronized(this) {
            check(done) { "Task is not yet complete" }
            if (isCanceled) throw CancellationException("Task is already canceled.")
            // This stub wraps a failure in a plain RuntimeException. Play services throws
            // RuntimeExecutionException, a subclass of it.
            exception?.let { throw RuntimeException(it) }
            value as TResult
        }

    /** Sets the outcome once (false if it was already set), then runs the work waiting for it. */
    fun complete(result: Any?, error: Exception?, canceled: Boolean): Boolean {
        synchronized(this) {
            if (done) return false
            done = true
            value = result
            exception = error
            isCanceled = canceled
        }
        // Nothing is added once done is set, so the list is read outside the lock.
        waiting.forEach { it.run() }
        waiting.clear()
        return true
    }

    private fun whenDone(executor: Executor, action: Runnable) {
        synchronized(this) {
            if (!done) {
                waiting += Runnable { executor.execute(action) }
                return
            }
        }
        executor.execute(action)
    }

    /** Calls [continuation] after any outcome; the returned task follows the Task it returns. */
    fun continueWithTask(executor: Executor, continuation: Continuation): Task<*> =
        chain(executor) { continuation.then(this) }

    /** As continueWithTask, but a failure or cancel is passed on without calling [continuation]. */
    fun onSuccessTask(executor: Executor, continuation: Continuation): Task<*> =
        chain(executor) { if (isSuccessful) continuation.then(this) else this }

    private fun chain(executor: Executor, step: () -> Any?): Task<Any?> {
        val next = Task<Any?>()
        whenDone(executor) {
            try {
                // A continuation that throws, or returns no Task, fails the chained task.
                val followed = step() as Task<*>
                followed.whenDone(Runnable::run) {
                    next.complete(followed.value, followed.exception, followed.isCanceled)
                }
            } catch (e: Exception) {
                next.complete(null, e, false)
            }
        }
        return next
    }

    fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener) =
        apply { whenDone(executor) { if (isSuccessful) listener.onSuccess(value) } }

    fun addOnFailureListener(executor: Executor, listener: OnFailureListener) =
        apply { whenDone(executor) { exception?.let(listener::onFailure) } }

    fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener) =
        apply { whenDone(executor) { if (isCanceled) listener.onCanceled() } }
}
