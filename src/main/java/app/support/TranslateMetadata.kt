package app.support

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

enum class DownloadErrorCode {
    METADATA_FILE_UNAVAILABLE, METADATA_JSON_INVALID, METADATA_ENTRY_NOT_FOUND, METADATA_HASH_NOT_FOUND
}

enum class TranslatorEvent { ON_DEVICE_TRANSLATOR_DOWNLOAD }

/** A parsed JSON value: a JsonObject, or a string, number, boolean, array or null held as is. */
open class JsonElement(private val value: Any?) {
    /**
     * JSON null arrives as JSONObject.NULL, so getAsString on it throws ClassCastException.
     */
    fun getAsJsonObject() = this as? JsonObject ?: throw IllegalStateException("Not a JSON Object: $value")

    // Only a JSON string reads as a string; anything else is a ClassCastException.
    fun getAsString() = value as String
}

class JsonObject : JsonElement(null) {
    /**
     * LinkedHashMap keeps members in the order wrap adds them.
     */
    val members = LinkedHashMap<String, JsonElement>()

    // A missing member is a NullPointerException.
    fun get(key: String) = members[key]!!
}

class JsonParseException(cause: Throwable) : RuntimeException(cause)

object JsonParser {
    fun parse(json: String): JsonElement = try {
        // nextValue reads one value; trailing text is not checked, and empty input throws.
        wrap(JSONTokener(json).nextValue())
    } catch (e: JSONException) {
        throw JsonParseException(e)
    }

    /**
     * Only objects are wrapped deeply; arrays stay JSONArray values, not wrapped elements.
     */
    private fun wrap(v: Any?): JsonElement = if (v is JSONObject) JsonObject().also { o ->
        for (k in v.keys()) o.members[k] = wrap(v.get(k))
    } else JsonElement(v)
}
