package future

/** Completed once, by set or setException; later calls change nothing and return false. */
class ResultFuture {
    var isDone = false
        private set
    var value: Any? = null
        private set
    var failure: Throwable? = null
        private set

    fun set(value: Any?) = complete(value, null)

    fun setException(failure: Throwable) = complete(null, failure)

    @Synchronized
    private fun complete(value: Any?, failure: Throwable?): Boolean {
        // Under the lock, so of racing completions exactly one wins and returns true; the rest
        // return false.
        if (isDone) return false
        this.value = value
        this.failure = failure
        isDone = true
        return true
    }
}
