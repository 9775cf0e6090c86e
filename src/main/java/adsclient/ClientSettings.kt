package adsclient

import android.os.Bundle
import com.google.android.gms.internal.ads.AdFlag

// Builder state of an ad request: test-device ids and per-adapter network extras.
class BundleHolder {
    val testDevices = HashSet<String>()
    val networkExtras = Bundle()
}

// Client-wide settings; flags reads the current value of an ads flag.
class ClientSettings {
    class Flags {
        /**
         * Read afresh on every call, so no flag value is cached here.
         */
        fun read(flag: AdFlag): Any? = flag.p()
    }

    val flags = Flags()

    companion object {
        val shared = ClientSettings()
    }
}
