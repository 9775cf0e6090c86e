// Stand-ins for the Google Mobile Ads loaders of app-open, interstitial, rewarded and rewarded
// interstitial ads, and its crash reporter. No ad network is reachable here: a load hands its
// ad unit and request straight to the callback.
package com.google.android.gms.internal.ads

import android.content.Context
import interstitial.LoadCallback

/** Told of a load: the ad unit and the request. */
abstract class cm {
    abstract fun a(adUnitId: String, request: Any?)
}

class y2_2(context: Context, private val adUnitId: String, private val request: Any?, private val callback: cm) {
    fun a() = callback.a(adUnitId, request)
}

class wa(context: Context, private val adUnitId: String) {
    fun d(request: Any?, callback: LoadCallback) = callback.a(adUnitId, request)
}

class hd(context: Context, private val adUnitId: String) {
    fun b(request: Any?, callback: cm) = callback.a(adUnitId, request)
}

class md(context: Context, private val adUnitId: String) {
    fun b(request: Any?, callback: cm) = callback.a(adUnitId, request)
}

/** The crash reporter: keeps the last failure of each API. */
class tc private constructor() {
    val reported = HashMap<String, Throwable>()

    fun d(api: String, failure: Throwable) {
        reported[api] = failure
    }

    companion object {
        private val instance = tc()

        @JvmStatic
        fun a(context: Context) = instance
    }
}
