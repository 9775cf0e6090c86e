package logging

// Receives errors, e.g. from template parsing.
interface ErrorLogger {
    /**
     * Takes the exception itself, so a logger keeps its cause and stack.
     */
    fun logError(error: Exception)
}
