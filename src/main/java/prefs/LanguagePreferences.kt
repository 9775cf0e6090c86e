/*
 * Stores language choices in the "languages" preferences file, keeping single codes as strings and
 * code lists as JSON arrays converted by CodeListJson.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/** Language choices kept in preferences; lists of codes are stored as JSON arrays. */
class LanguagePreferences private constructor(private val prefs: SharedPreferences) {
    val converter = CodeListJson()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * A missing key reads as "[]", so the result is an empty list.
     */
    fun getDownloadedLanguageCodes() = converter.fromJson(prefs.getString("downloaded_languages", "[]")!!)

    fun getSourceLanguageCode() = prefs.getString("source_language", "")!!

    fun getTargetLanguageCode() = prefs.getString("target_language", "")!!

    companion object {
        /**
         * Each call builds a new wrapper; mode 0 keeps the file private.
         */
        fun getInstance(context: Context) = LanguagePreferences(context.getSharedPreferences("languages", 0))
    }
}

class CodeListJson {
    fun toJson(codes: List<String>): String? = JSONArray(codes).toString()

    fun fromJson(json: String) = JSONArray(json).let { a -> List(a.length()) { a.getString(it) } }
}
