package clientconfig

import com.google.android.gms.internal.ads.AdFlag

/** The ads client's configuration; flagReader reads the current value of an ads flag. */
class ClientConfig {
    val flagReader = FlagReader()

    companion object {
        val instance = ClientConfig()
    }
}

class FlagReader {
    fun read(flag: AdFlag): Any? = flag.p()
}
