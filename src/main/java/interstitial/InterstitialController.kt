package interstitial

/** Holds the current interstitial ad; release() drops it. */
class InterstitialController {
    /**
     * Null when no ad is held, including after release().
     */
    var ad: Any? = null

    fun release() {
        ad = null
    }
}
