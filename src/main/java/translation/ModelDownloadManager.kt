package translation

import app.support.TaskResult
import common.LogChannel
import download.ModelFile
import downloads.DownloadRequirements
import mlerrors.ModelException
import java.io.File
import java.io.IOException
import java.net.URL
import tasks.TaskImpl
import tasks.TaskSource
import translatemodel.LanguageModel

/**
 * Checks one translate model against the infos its source lists and downloads it into [dir].
 * As a download's result it tells whether the model file is there.
 */
class ModelDownloadManager(
    val model: LanguageModel,
    val infoSource: ModelInfoSource,
    val prefs: ModelPrefs,
    private val dir: File
) : TaskResult {
    val modelType = "translate"
    var pendingInfos: ArrayList<*>? = null
    var completion = TaskSource()
    var conditions: DownloadRequirements? = null
    /**
     * A getter, so every call builds the path from the current dir and model.
     */
    private val file get() = File(dir, model.uniqueName())

    fun hasModel() = file.exists()

    fun isDownloaded() = hasModel()

    override fun isReady() = hasModel()

    /** True when [hash] differs from the hash stored with the downloaded model (or none is stored). */
    fun hasUpdate(model: LanguageModel, hash: String) =
        prefs.preferences().getString(HASH + model.uniqueName(), null) != hash

    /** Copies the first pending model to disk, keeps its hash, and completes [completion] with this manager. */
    fun download(): TaskImpl {
        val task = completion.task
        try {
            // Only the first pending info is downloaded. A null or empty list throws here, and
            // that error is not an IOException, so the catch below does not take it.
            val info = pendingInfos!![0] as ModelFile
            // The directory must exist before the output stream opens, or the copy fails.
            dir.mkdirs()
            URL(info.url.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            // The hash is stored only after the copy has finished. commit writes before the task
            // completes, so hasUpdate already sees the new hash.
            prefs.preferences().edit().putString(HASH + model.uniqueName(), info.hash).commit()
            task.complete(this, null, false)
        } catch (e: IOException) {
            // An IO failure completes the same task with an error instead of throwing to the
            // caller.
            task.complete(null, ModelException(13, "Model download failed.", e), false)
        }
        return task
    }

    companion object {
        /**
         * Prefix of the prefs key. With the model's unique name added it reads
         * "current_model_hash_translate_de".
         */
        private const val HASH = "current_model_hash_"
        val LOG = LogChannel("TranslateDLManager")
    }
}
