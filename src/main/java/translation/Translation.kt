package translation

import android.content.Context
import android.content.SharedPreferences
import app.holder.SwitchableHolder
import download.ModelFile
import java.util.Locale
import java.util.function.Supplier
import languages.LanguageCodes
import telemetry.TranslateLogger
import translatemodel.LanguageModel

/** Delay before a loader's update check, in seconds; failed checks grow it (the backoff). */
class LoadPolicy(var delaySeconds: Double = 0.0) {
    /**
     * Delegates to delaySeconds, so both names read and write one value.
     */
    var delay by this::delaySeconds
}

/** Where the infos of the available models come from. */
fun interface ModelInfoSource {
    fun fetchInfos(type: String, model: LanguageModel): ArrayList<ModelFile>?
}

/** The model files that the shipped translate metadata lists; failures go to [logger]. */
class MetadataInfoSource(private val context: Context, private val logger: TranslateLogger) : ModelInfoSource {
    /**
     * Builds a new holder on every call. A language with no metadata entry reports
     * METADATA_ENTRY_NOT_FOUND to the logger.
     */
    override fun fetchInfos(type: String, model: LanguageModel) = SwitchableHolder(logger).buildModelFiles(context, model)
}

class ModelPrefs(private val context: Context) {
    /**
     * Mode 0 is Context.MODE_PRIVATE. Every call opens the same named file, so all managers share
     * the stored hashes.
     */
    fun preferences(): SharedPreferences = context.getSharedPreferences("translate_models", 0)
}

fun interface ManagerFactory {
    fun create(model: LanguageModel): ModelDownloadManager
}

/** The loaders of all models, one per model key, sharing one factory and one load policy. */
class ModelLoaderRegistry(val managerFactory: ManagerFactory, val loadPolicy: LoadPolicy) {
    val loaders = HashMap<String, ModelLoader>()
}

class TranslatorOptions(val source: String, val target: String)

/**
 * The provider is untyped. AdapterHelperTest passes one that returns a ModelLoaderRegistry.
 */
class ModelTranslator(val options: TranslatorOptions, val registryProvider: Supplier<*>)

object LanguageNames {
    /**
     * The platform's two-letter ISO 639 codes, read once when the object is first used.
     */
    val SUPPORTED: Set<String> = Locale.getISOLanguages().toSet()

    /** The model name of a language, as in model keys and logs. */
    fun describe(language: String) = LanguageCodes.toModelName(language)
}
