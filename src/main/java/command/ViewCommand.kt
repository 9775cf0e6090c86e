package command

import android.view.View

/** An accessibility action performed on a view. */
interface ViewCommand {
    /**
     * view may be null; the result tells whether the action was handled.
     */
    fun advanceTab(view: View?): Boolean
}
