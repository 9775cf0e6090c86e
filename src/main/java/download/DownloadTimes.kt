package download

import common.LogChannel
import remote.RemoteModel

/** When each model's download began and ended; 0 when not recorded. */
class DownloadTimes {
    val starts = HashMap<RemoteModel, Long>()
    private val ends = HashMap<RemoteModel, Long>()

    /**
     * A missing entry reads as 0, the same as an unrecorded time.
     */
    fun getStart(model: RemoteModel) = starts[model] ?: 0L

    fun getEnd(model: RemoteModel) = ends[model] ?: 0L

    fun setEnd(model: RemoteModel, time: Long) {
        ends[model] = time
    }
}

object Logs {
    @JvmField
    val LOG = LogChannel("ModelDownload")
}
