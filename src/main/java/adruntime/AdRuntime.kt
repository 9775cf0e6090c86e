package adruntime

import adnet.AdNetwork

class AdRuntime private constructor() {
    val network = AdNetwork.DEFAULT_CONFIG

    companion object {
        val INSTANCE = AdRuntime()
    }
}
