package web

import android.content.Context
import android.webkit.WebView
import callbacks.IndexedAction
import handlers.IndexedCallback

class ReferenceHolder(val reference: Any?)

/** Collects the callbacks registered on it, in order. */
class CallbackTarget {
    val callbacks = ArrayList<Any>()

    fun addCallbacks(callback: IndexedCallback, action: IndexedAction) {
        // Each call adds two entries, callback then action, so callbacks sit at even indices and
        // actions at odd ones.
        callbacks.add(callback)
        callbacks.add(action)
    }
}

/** A WebView that scripts are injected into. */
open class ScriptWebView(context: Context) : WebView(context)

object ScriptSupport {
    /** Whether evaluateJavascript works in this process; null until probed. */
    var evaluateSupported: Boolean? = null
}
