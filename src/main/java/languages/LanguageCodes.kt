package languages

/**
 * Example: toModelName("de") gives "de_en".
 */
object LanguageCodes {
    // Every translate model pairs a language with English.
    fun toModelName(language: String) = language + "_en"
}
