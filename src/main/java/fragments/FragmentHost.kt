package fragments

import fragment.FragmentStore
import fragment.PermissionRequest
import java.util.ArrayDeque

// Fragment-manager state: permission requests waiting for their result, oldest first, and the known fragments.
class FragmentHost {
    val pendingRequests = ArrayDeque<PermissionRequest>()
    /**
     * Fragments named by a request's who are looked up here.
     */
    val store = FragmentStore()
}
