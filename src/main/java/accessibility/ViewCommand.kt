package accessibility

import android.view.View

// Accessibility action run on a view; true when handled.
interface ViewCommand {
    /**
     * Returns false when the action did not apply to this view.
     */
    fun perform(view: View): Boolean
}
