package boundary

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * A null handler yields null; every call on the proxy goes to the handler.
 */
object BoundaryCasts {
    // A boundary object crosses the WebView provider boundary as an InvocationHandler; a proxy gives it the interface.
    fun <T> castTo(type: Class<T>, handler: InvocationHandler?): T? =
        handler?.let { type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type), it)) }
}
