package common

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/** A logger whose messages carry its name. */
class LogChannel(private val name: String) {
    /**
     * The Android tag stays as given, and name prefixes the message.
     */
    fun debug(tag: String, message: String) = Log.d(tag, "$name: $message")
}

object VersionLookup {
    /** The app's version name, "UNKNOWN" when the package manager has none. */
    fun get(app: Context): String = try {
        // A null versionName also gives UNKNOWN.
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "UNKNOWN"
    } catch (e: PackageManager.NameNotFoundException) {
        "UNKNOWN"
    }
}

object Checks {
    @JvmStatic
    fun checkNotEmpty(text: String?): String {
        // Both null and "" fail with IllegalArgumentException; whitespace-only text passes.
        require(!text.isNullOrEmpty()) { "Given String is empty or null" }
        return text
    }
}
