package adload

import com.google.android.gms.internal.ads.Z3_2

// Told how an ad load started by TaggedHolder.loadAd ended.
fun interface LoadCallback {
    /**
     * There is no success method, so only failures reach this callback.
     */
    fun onAdFailedToLoad(error: Z3_2)
}
