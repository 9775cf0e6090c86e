package mlerrors

/** An ML model error with its code (13: the model is not available). */
class ModelException(val code: Int, message: String, cause: Exception?) : Exception(message, cause) {
    /**
     * Note the order here: message first, then code.
     */
    constructor(message: String, code: Int) : this(code, message, null)
}
