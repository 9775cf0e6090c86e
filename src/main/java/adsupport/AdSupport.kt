/*
 * Info logging under the Ads tag, plus a URL-handling callback contract.
 */
package adsupport

import android.util.Log

object AdLog {
    fun info(msg: String) = Log.i("Ads", msg)
}

enum class HandleResult { SUCCESS }

interface UrlHandler {
    fun handleUrl(url: String): HandleResult
}
