package adtasks

import adload.LoadCallback
import adrequest.AdRequestData
import android.content.Context
import com.google.android.gms.internal.ads.qc

// Ad load run on an executor: the same load as loadAd's direct path. Kind 8 is that load; no other kind or flag is used.
class TaggedTask(private val context: Context, private val request: AdRequestData, private val callback: LoadCallback, kind: Int, flag: Boolean) : Runnable {
    override fun run() {
        // Builds the loader from params on every run; outcomes go to callback.
        qc(context, 0, request.params).n(callback)
    }
}
