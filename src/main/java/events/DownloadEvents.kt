/*
 * Enums and small types for logging model downloads. DownloadEventLogger keeps the app context, a
 * version override, download timings and the sink that takes finished records. Its createHeader
 * fills a HeaderBuilder with the app's package name, the tag and a version. ModelInfo and
 * ModelOptions copy values out of builder holders.
 */
package events

import F3.ModelType
import android.content.Context
import app.adapter.OptionalValue
import cells.Cell
import common.LogChannel
import common.LogSink
import download.DownloadTimes
import headers.HeaderBuilder
import logging.LogRecord
import records.EventRecord
import shared.ValueHolder

enum class EventType { MODEL_DOWNLOAD }

enum class ErrorCode { MODEL_HASH_MISMATCH }

enum class DownloadStatus { SUCCEEDED }

enum class ModelSource { CLOUD }

enum class ModelKind { TYPE_UNKNOWN, BASE_TRANSLATE, BASE_DIGITAL_INK, CUSTOM }

/** Logs model downloads: a record gets a header naming the app and goes to [sink]. */
open class DownloadEventLogger(
    @JvmField val appInfo: Context,
    @JvmField val versionOverride: OptionalValue,
    @JvmField val timings: DownloadTimes,
    @JvmField val sink: LogSink<LogRecord>,
) {
    /**
     * The version goes into the header as given, null included; versionOverride is not read here.
     */
    fun createHeader(tag: String, version: String?) = HeaderBuilder().also {
        it.appPackage = appInfo.packageName
        it.tag = tag
        it.version = version
    }
}

class DownloadRequest(@JvmField val modelType: ModelType)

class DownloadLogEvent(val record: EventRecord)

/** A model's name, source, hash and kind, taken from the builder. */
class ModelInfo(info: ValueHolder) {
    /**
     * The holder's four values are read once, when this object is built.
     */
    val name = info.first
    val source = info.second
    val hash = info.third
    val kind = info.fourth
}

class ModelOptions(options: Cell) {
    val info = options.value
}

object EventLogs {
    @JvmField
    val LOG = LogChannel("EventLogs")
}
