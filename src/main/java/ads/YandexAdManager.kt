package ads

/** Coordinates the app's Yandex ads: told of the banner's outcome, and ends the exit interstitial. */
class YandexAdManager(val onBannerLoaded: () -> Unit, val onBannerFailed: () -> Unit) {
    /**
     * finishInterstitial resets this to false, which is also its starting value.
     */
    var interstitialShowing = false

    fun finishInterstitial() {
        interstitialShowing = false
    }
}
