// Stand-in for the AndroidX WebView boundary interfaces (org.chromium.support_lib_boundary): what the WebView
// provider hands over, as InvocationHandlers to be proxied into these interfaces.
package org.chromium.support_lib_boundary

import android.webkit.WebView
import java.lang.reflect.InvocationHandler

interface WebViewProviderFactoryBoundaryInterface {
    val statics: InvocationHandler?
    val supportedFeatures: Array<String>
    fun createWebView(webview: WebView): InvocationHandler?
}

interface WebViewProviderBoundaryInterface

interface StaticsBoundaryInterface
