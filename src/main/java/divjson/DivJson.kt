package divjson

import android.util.Log
import org.json.JSONObject

/** Where parsing errors go. */
interface ErrorLogger {
    fun logError(e: Exception) {
        Log.e("ErrorLogger", e.message, e)
    }

    companion object {
        /**
         * Uses only the default logError, so errors go to Logcat.
         */
        val DEFAULT = object : ErrorLogger {}
    }
}

/** A parsed template: its JSON and the template its type names, if any. */
class JsonTemplate(val type: String, val json: JSONObject, val parent: JsonTemplate?)

class ParsingException(message: String) : Exception(message)
