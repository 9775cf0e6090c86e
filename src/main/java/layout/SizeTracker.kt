package layout

import android.widget.LinearLayout

/** Tracks the size of view along its orientation. */
class SizeTracker(val view: LinearLayout) {
    /**
     * Starts at 0 before any size is recorded.
     */
    var lastSize = 0
}
