package app.support

// Outcome of a model download task: whether the model is ready to use.
interface TaskResult {
    /**
     * Absent returns true, since with no download the current model stands.
     */
    fun isReady(): Boolean
}
