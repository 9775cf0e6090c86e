package translatemodel

/** The translate model of one language code. */
class LanguageModel(val language: String) {
    /**
     * Used as the model's file name and as the suffix of its hash key. For example, "de" gives
     * "translate_de".
     */
    fun uniqueName() = "translate_$language"
}
