package compatview

import android.view.View
import android.view.WindowInsets

/** Window insets, read as system-window insets. */
class InsetsSnapshot(val impl: WindowInsets) {
    fun left() = impl.systemWindowInsetLeft
    fun top() = impl.systemWindowInsetTop
    fun right() = impl.systemWindowInsetRight
    fun bottom() = impl.systemWindowInsetBottom

    /**
     * Returns a new snapshot; the original WindowInsets are immutable and stay unchanged.
     */
    fun replaceInsets(left: Int, top: Int, right: Int, bottom: Int) =
        InsetsSnapshot(impl.replaceSystemWindowInsets(left, top, right, bottom))
}

interface InsetsListener {
    fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot
}

/**
 * applyInsets only lets the view consume the insets; dispatchInsets also passes them to children.
 */
object ViewInsetsHelper {
    /** Lets [view] itself apply the insets. */
    fun applyInsets(view: View, insets: InsetsSnapshot) = InsetsSnapshot(view.onApplyWindowInsets(insets.impl))

    /** Dispatches the insets to [view] and its listener or children. */
    fun dispatchInsets(view: View, insets: InsetsSnapshot) = InsetsSnapshot(view.dispatchApplyWindowInsets(insets.impl))
}
