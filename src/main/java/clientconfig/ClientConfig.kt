package clientconfig

import adsclient.ClientSettings

/** The ads client's configuration; flagReader reads the current value of an ads flag. */
class ClientConfig {
    /**
     * A fresh Flags rather than the shared one; reads still go to each flag.
     */
    val flagReader = ClientSettings.Flags()

    companion object {
        val instance = ClientConfig()
    }
}
