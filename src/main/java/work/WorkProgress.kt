package work

import android.util.Log

/** A worker's progress: named values, printed the way WorkManager prints its Data. */
class ProgressData(private val values: Map<String, Any?>) {
    /**
     * Prints as "Data {key=value}". This text is what EntityInserter stores as a progress row.
     */
    override fun toString() = "Data $values"
}

/** WorkManager's logger, over android.util.Log. */
object WorkLogger {
    @JvmStatic
    fun get() = this

    fun debug(tag: String, message: String) = Log.d(tag, message)

    fun warning(tag: String, message: String) = Log.w(tag, message)

    /**
     * Only the first throwable reaches the log. An empty array logs the message without one.
     */
    fun error(tag: String, message: String, errors: Array<Throwable>) = Log.e(tag, message, errors.firstOrNull())
}
