package appset

import android.content.Context
import android.content.SharedPreferences

class AppSetException(message: String) : Exception(message)

/** Where the app set ID and its times are kept. */
class AppSetStore(val context: Context) {
    companion object {
        /**
         * Mode 0 is MODE_PRIVATE, so only this app reads the file.
         */
        fun preferences(context: Context): SharedPreferences = context.getSharedPreferences("app_set_id_storage", 0)

        /** Stores now as the ID's last use; the ID expires a while after it. */
        fun recordUse(context: Context) {
            // commit writes synchronously, so a failed write surfaces here as AppSetException.
            if (!preferences(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit()) {
                throw AppSetException("Failed to store the app set ID last used time.")
            }
        }
    }
}
