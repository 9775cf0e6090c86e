// Plain stand-in for the ad-manager client. No ad service is bound here, so an ad is made locally: the response
// unwraps to a handle on the requested format.
package admanager

import android.content.Context
import android.os.Bundle
import wrappers.ObjectHandle

class AdManagerClient(val context: Context) {
    class Created(val response: ObjectHandle)

    /**
     * The response nests two handles, and unwrapping both yields the format string itself.
     */
    fun createAd(context: Context, size: Any?, format: String, adUnitId: String?, adapter: Any?, version: Int, options: Any?, extras: Bundle, listener: Any?): Created =
        Created(ObjectHandle(ObjectHandle(format)))
}
