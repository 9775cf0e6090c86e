package results

// Receives an activity result.
interface ResultCallback {
    /**
     * Typed non-null Any, so a null result cannot be passed.
     */
    fun onResult(result: Any)
}
