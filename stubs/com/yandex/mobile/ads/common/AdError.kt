// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common): an ad error and impression data.
package com.yandex.mobile.ads.common

class AdError(val description: String)

interface ImpressionData
