package translate

/** The translate model of one language (a language code such as "de"). */
class TranslateModel(val language: String)
