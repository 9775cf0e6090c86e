package languages

import android.content.Context
import java.util.Locale

class Language(val code: String, val name: String) {
    /**
     * Starts false; a fresh Language never counts as downloaded until set.
     */
    var downloaded = false
}

object LanguageCatalog {
    /** A fresh Language for [code], named in the device language; an empty code gives an empty name. */
    fun byCode(context: Context, code: String) = Language(code, Locale.forLanguageTag(code).displayLanguage)
}
