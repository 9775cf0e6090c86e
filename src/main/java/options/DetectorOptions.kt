package options

/** Where the model comes from: bundled with the app or downloaded. */
enum class ModelSource {
    BUNDLED,
    DOWNLOADED;

    fun isBundled() = this == BUNDLED
}

/**
 * Holds only the model source; isBundled() tells the two cases apart.
 */
class DetectorOptions(val modelSource: ModelSource)
