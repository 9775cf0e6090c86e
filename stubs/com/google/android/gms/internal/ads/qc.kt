// Stand-in for Google Mobile Ads' ad loader. There is no ad network here: every load ends as "no fill".
package com.google.android.gms.internal.ads

import adload.LoadCallback
import android.content.Context

class qc(context: Context, format: Int, private val params: Any?) {
    fun n(callback: LoadCallback) {
        callback.onAdFailedToLoad(Z3_2("No fill for $params"))
    }
}
