package appsetinfo

/** An app set ID and its scope (1: the app). */
class AppSetIdResult(val id: String, val scope: Int)
