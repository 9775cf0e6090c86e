package app.adapter

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

// WebView provider factory as the app sees it, over the boundary factory.
interface WebViewFactory {
    fun createWebView(view: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    /**
     * Feature names the provider supports; check for one before using that feature.
     */
    fun supportedFeatures(): Array<String>
}
