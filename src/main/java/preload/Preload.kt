package preload

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.internal.ads.Md
import com.google.android.gms.internal.ads.sl
import java.util.ArrayDeque
import wrappers.ObjectHandle

/** The keys already preloaded, read again from [prefs] on refresh. */
class KeyStore(private val prefs: SharedPreferences) {
    @JvmField
    val lock = Any()

    @JvmField
    val keys = HashSet<String>()

    fun refresh() = synchronized(lock) {
        // Clear and refill under lock, so holders of it never see a half-filled set.
        keys.clear()
        keys.addAll(prefs.all.keys)
    }
}

class Preloader(@JvmField val context: Context, @JvmField val store: KeyStore, private val disabled: Boolean) {
    fun isDisabled() = disabled
}

/** Reports a queue's contents for a target, under a label. */
interface QueueReporter {
    fun report(target: sl, queue: ArrayDeque<*>, label: String)
}

/** Starts remote preload work. */
interface RemoteService {
    fun start(context: ObjectHandle, listener: Md, options: Any?)
}
