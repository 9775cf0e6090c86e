package coroutines

import contexts.EmptyContext

object ExceptionHandlers {
    /** With no handler in the context, the exception goes to the current thread's uncaught-exception handler. */
    fun handleException(context: EmptyContext, e: Throwable) {
        val thread = Thread.currentThread()
        // getUncaughtExceptionHandler falls back to the thread's group when none is set.
        thread.uncaughtExceptionHandler?.uncaughtException(thread, e)
    }
}
