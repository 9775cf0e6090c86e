package mlcommon

import android.os.Handler
import android.os.Looper

/** The ML tasks' shared handler; it runs on the main thread. */
class MainHandlerHolder private constructor() {
    val handler = Handler(Looper.getMainLooper())

    companion object {
        private val shared by lazy { MainHandlerHolder() }

        fun getInstance() = shared
    }
}

/** A model the server offers: its hash and where to fetch it. */
class ModelInfo(val hash: String, val url: String)
