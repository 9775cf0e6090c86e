package fonts

import android.graphics.Typeface
import android.os.Handler
import java.util.concurrent.Executor
import tasks.SharedHandler

/** Runs font callbacks on [handler]'s thread. */
class CallbackExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        // Posts rather than runs inline, so the command always runs later on the handler's thread,
        // even when execute is called there.
        handler.post(command)
    }
}

/** A font fetch's result: status 0 with the typeface, or the failure status. */
class TypefaceOutcome(val status: Int, val typeface: Typeface?)

/** Tells [handler] the status of a failed font request. */
class StatusRunnable(private val status: Int, kind: Int, private val handler: SharedHandler) : Runnable {
    override fun run() = handler.onResult(status)
}
