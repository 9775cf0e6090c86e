// Stands in for the Yandex Mobile Ads SDK's ad request error.
package com.yandex.mobile.ads.common

/**
 * Unlike the SDK's error, this carries no error code.
 */
class AdRequestError(val description: String)
