package tasks

import android.graphics.Typeface
import app.adapter.TaggedHolder
import collect.DirectExecutor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import divjson.ErrorLogger
import taskutil.TaskResults
import tokens.CancelToken

interface TaskContinuation : Continuation

class TaskImpl : Task<Any?>() {
    val canceled get() = isCanceled
}

/** Makes a task that its owner completes (the token is not kept; nothing cancels the task). */
class TaskSource(token: CancelToken? = null) {
    val task = TaskImpl()
}

object TaskExecution {
    val immediate = DirectExecutor.INSTANCE
}

/** Kind 9: completes the source when run, e.g. after a delay. */
class DelayedTrigger(kind: Int, private val source: TaskSource) : Runnable {
    override fun run() {
        source.task.complete(null, null, false)
    }
}

/** Completes [result] once all [count] tasks have finished: with the last failure, else a cancel, else null. */
class WhenAllListener(private val count: Int, private val result: TaskImpl) :
    OnSuccessListener, OnFailureListener, OnCanceledListener {
    private var finished = 0
    private var canceled = false
    private var error: Exception? = null

    override fun onSuccess(result: Any?) = finish()

    override fun onFailure(e: Exception) {
        // A later failure overwrites an earlier one, so the last failure is reported.
        synchronized(this) { error = e }
        finish()
    }

    override fun onCanceled() {
        synchronized(this) { canceled = true }
        finish()
    }

    private fun finish() {
        // Counted under the lock; only the call that reaches count completes result, outside the
        // lock. With count 0 no call comes, so result stays incomplete.
        synchronized(this) { if (++finished < count) return }
        // A failure takes precedence: canceled only when no error was recorded.
        result.complete(null, error, error == null && canceled)
    }
}

/** Hands a font request's typeface to [handler]. */
class PostedAction(private val handler: SharedHandler, private val typeface: Typeface?, kind: Int, flag: Boolean) : Runnable {
    /**
     * Passes the typeface, which may be null, to the handler's font callback.
     */
    override fun run() = handler.onResult(typeface)
}

/**
 * One class in several roles: kind 6 is the step after a model loader's update check ([delegate] is
 * the loader); it is also a per-template error logger, a font request's callback, and the holder of
 * a fallback resolver.
 */
class SharedHandler(val kind: Int, val delegate: Any?) : ErrorLogger, TaskContinuation {
    /**
     * This is the per-template logger role, kind 22; templateId is not stored.
     */
    constructor(logger: ErrorLogger, templateId: String) : this(22, logger)

    /** Runs the post-download check on the loader and passes the check's result on. */
    override fun then(task: Task<*>): Any? {
        TaggedHolder(kind, delegate).then(task)
        // task.result throws if the task did not succeed, so only a successful result passes on.
        return TaskResults.success(task.result)
    }

    /** Font callback: gets the typeface, or the status of a failed request. */
    @Suppress("UNCHECKED_CAST")
    fun onResult(value: Any?) = (delegate as (Any?) -> Unit).invoke(value)
}
