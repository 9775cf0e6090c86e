package translation

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.Locale
import java.util.function.Supplier
import languages.LanguageCodes
import mlcommon.ModelInfo
import translatemodel.LanguageModel

object ModelLog {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

/** Delay before a loader's update check, in seconds; failed checks grow it (the backoff). */
class LoadPolicy(var delaySeconds: Double = 0.0) {
    var delay by this::delaySeconds
}

/** Where the infos of the available models come from (the model server). */
fun interface ModelInfoSource {
    fun fetchInfos(type: String, model: LanguageModel): ArrayList<ModelInfo>?
}

class ModelPrefs(private val context: Context) {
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

class ModelTranslator(val options: TranslatorOptions, val registryProvider: Supplier<*>)

object LanguageNames {
    val SUPPORTED: Set<String> = Locale.getISOLanguages().toSet()

    /** The model name of a language, as in model keys and logs. */
    fun describe(language: String) = LanguageCodes.toModelName(language)
}
