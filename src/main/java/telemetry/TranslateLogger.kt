/*
 * Writes a warning to the Android log that names the translator event and its download error code.
 */
package telemetry

import android.util.Log
import app.support.DownloadErrorCode
import app.support.TranslatorEvent

/** Logs failures of the on-device translator. */
open class TranslateLogger {
    open fun logFailure(code: DownloadErrorCode, event: TranslatorEvent) {
        Log.w("TranslateLogger", "$event failed: $code")
    }
}
