package mlcommon

import android.os.Handler
import android.os.Looper

/** The ML tasks' shared handler; it runs on the main thread. */
class MainHandlerHolder private constructor() {
    val handler = Handler(Looper.getMainLooper())

    companion object {
        // Created once on first getInstance; Kotlin's default lazy is synchronized.
        private val shared by lazy { MainHandlerHolder() }

        fun getInstance() = shared
    }
}
