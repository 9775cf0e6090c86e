// Stands in for the Yandex Mobile Ads SDK's banner view and its event listener.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.view.View
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * Unlike the SDK's banner, this view loads and shows nothing.
 */
class BannerAdView(context: Context) : View(context)

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onImpression(data: ImpressionData?)
    fun onLeftApplication()
    fun onReturnedToApplication()
}
