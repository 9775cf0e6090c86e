// Plain stand-in for the ad's overlay event channel: sendEvent only logs.
package overlay

import android.util.Log

/** Overlay state of an ad placement, and the events it sends about the overlay. */
open class OverlayEventBridge {
    var placementId: String? = null
    var session: Any? = null
    var active = false

    open fun sendEvent(name: String, data: Map<String, String>) {
        // Logs name and data at debug level under the class name tag.
        Log.d("OverlayEventBridge", "$name $data")
    }
}
