package app.support

import F3.ModelType
import android.content.Context
import android.view.View
import app.adapter.OptionalValue
import com.google.android.gms.internal.ads.wd
import common.LogChannel
import common.LogSink
import download.DownloadTimes
import eval.EvalContext
import events.DownloadEventLogger
import holders.Slot
import logging.LogRecord
import model.PivotValue
import records.EventRecord

enum class LogEventType { MODEL_DOWNLOAD }

enum class ModelOrigin { CLOUD }

enum class ModelTypeCode { TYPE_UNKNOWN, BASE_TRANSLATE, BASE_DIGITAL_INK, CUSTOM }

/** The outcome of one model download. */
class DownloadResult(
    @JvmField val modelType: ModelType,
    @JvmField val errorCode: Any?,
    @JvmField val status: Any?,
    @JvmField val detail: Int,
    @JvmField val finished: Boolean,
)

/**
 * tag may be null.
 */
class EventSource(@JvmField val tag: String?)

/** The model-event flavour of the download logger. */
class ModelEventLogger(appInfo: Context, versionOverride: OptionalValue, timings: DownloadTimes, sink: LogSink<LogRecord>) :
    DownloadEventLogger(appInfo, versionOverride, timings, sink)

/** A model's name, origin, hash and type code, taken from the builder. */
class ModelDescriptor(info: wd) {
    /**
     * Read once when built; later changes to the builder do not reach these fields.
     */
    val name = info.c
    val origin = info.d
    val hash = info.e
    val type = info.f
}

class ModelOptionsEvent(options: Slot) {
    /**
     * Read at construction; a slot that is still null gives a null descriptor.
     */
    val descriptor = options.value
}

class ModelDownloadEvent(val record: EventRecord)

object ModelLogs {
    /**
     * JvmField exposes LOG to Java callers as a plain static field.
     */
    @JvmField
    val LOG = LogChannel("ModelLogs")
}

object PivotResolver {
    /**
     * The pivot in pixels: a share of [size], or dp at the view's density. Pivot values are plain
     * numbers here, so the evaluation context is not consulted.
     */
    @JvmStatic
    fun resolve(view: View, size: Int, pivot: PivotValue, context: EvalContext?) =
        if (pivot.percent) size * pivot.value / 100 else pivot.value * view.resources.displayMetrics.density
}

object TextChecks {
    @JvmStatic
    fun isNullOrEmpty(text: String?) = text.isNullOrEmpty()
}
