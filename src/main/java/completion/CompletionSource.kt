package completion

/** Completes a task with a result or an exception. */
class CompletionSource {
    @Volatile
    var result: Any? = null
        private set
    @Volatile
    var exception: Exception? = null
        private set

    /**
     * Volatile writes make the value visible to other threads; later calls overwrite it.
     */
    fun setResult(value: Any?) {
        result = value
    }

    fun setException(e: Exception) {
        exception = e
    }
}
