package futures

/** A result that is set once, directly or by following another future until that one is set. */
class ResultFuture {
    var value: Any? = null
        private set
    var isDone = false
        private set
    private val followers = ArrayList<ResultFuture>()

    fun set(result: Any?): Boolean {
        val waiting = synchronized(this) {
            if (isDone) return false
            value = result
            isDone = true
            // Copied and cleared under the lock; followers are set after it is released.
            ArrayList(followers).also { followers.clear() }
        }
        for (follower in waiting) follower.set(result)
        return true
    }

    fun setFuture(source: ResultFuture) {
        val result = synchronized(source) {
            // Checked under source's lock, so source's set cannot miss this follower.
            if (!source.isDone) {
                source.followers.add(this)
                return
            }
            source.value
        }
        set(result)
    }
}
