/*
 * Throws IllegalStateException unless called on the given handler's looper thread.
 */
package checks

import android.os.Handler
import android.os.Looper

object ThreadChecks {
    fun ensureHandlerThread(handler: Handler) =
        check(Looper.myLooper() == handler.looper) { "Must be called on the handler thread" }
}
