package os

import android.os.Handler
import android.os.Looper

/** Handlers whose messages skip synchronization barriers (API 28+). */
object AsyncHandlers {
    /**
     * Handler.createAsync needs API 28; calling it on older devices fails.
     */
    fun create(looper: Looper): Handler = Handler.createAsync(looper)
}
