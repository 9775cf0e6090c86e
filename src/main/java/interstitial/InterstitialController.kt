package interstitial

/** Holds the current interstitial ad; releasing it lets the next one load. */
class InterstitialController {
    var ad: Any? = null

    fun release() {
        ad = null
    }
}
