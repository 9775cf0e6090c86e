package adnet

import adsupport.AdLog
import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CompletableFuture

/** Pings [url] once on a background thread, sending [userAgent]. */
class UrlPinger(context: Context, private val userAgent: String, private val url: String, extra: Any?) {
    /**
     * Returns the started thread; each call starts a new thread and pings again.
     */
    fun execute() = Thread {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", userAgent)
            // Reading responseCode sends the request and waits for the reply.
            AdLog.info("Pinged $url: ${connection.responseCode}")
            connection.disconnect()
        } catch (e: Exception) {
            AdLog.info("Ping failed: $url $e")
        }
    }.apply { start() }
}

/** Result of a URL load, settable once. */
class UrlResultFuture : CompletableFuture<Any?>()
