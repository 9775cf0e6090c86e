package errors

/** A translate failure with its error code (13: model metadata unavailable). */
class TranslateException(val code: Int, message: String, cause: Throwable?) : Exception(message, cause) {
    constructor(message: String, code: Int) : this(code, message, null)
}
