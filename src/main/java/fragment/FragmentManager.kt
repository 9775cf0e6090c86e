package fragment

import android.content.Intent
import java.util.ArrayDeque

class FragmentHost(val manager: FragmentManager)

/** Keeps the IntentSender requests in launch order, the active fragments and the queued work. */
class FragmentManager {
    /**
     * Head is the oldest launched request; new ones go at the tail to keep launch order.
     */
    val launchedFragments = ArrayDeque<PermissionRequest>()
    val fragmentStore = FragmentStore()
    val pendingActions = ArrayList<Runnable>()

    // Work queued while flushing runs in the same flush.
    fun flushPending() {
        // Removed before it runs, so an action that queues more extends this loop; a throwing
        // action leaves the rest queued.
        while (pendingActions.isNotEmpty()) pendingActions.removeAt(0).run()
    }
}

class FragmentStore {
    val active = HashMap<String, FragmentTarget>()

    /**
     * Null when no active fragment has this who.
     */
    fun findFragmentByWho(who: String): FragmentTarget? = active[who]
}

/** A launched request, naming its fragment by who. */
class PermissionRequest(val who: String, val requestCode: Int)

open class FragmentTarget {
    /** Receives a started activity's result; fragments that want it override this. */
    open fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** Receives the outcome of a permission request; fragments that want it override this. */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
