package fragments

import fragment.FragmentTarget
import java.util.ArrayDeque

// Fragment-manager state: permission requests waiting for their result, oldest first, and the known fragments.
class FragmentHost {
    val pendingRequests = ArrayDeque<PermissionRequest>()
    val store = FragmentStore()
}

class FragmentStore {
    val fragments = HashMap<String, FragmentTarget>()

    // The fragment with this who, or null when it is gone.
    fun m(who: String): FragmentTarget? = fragments[who]
}

class PermissionRequest(val who: String, val requestCode: Int)
