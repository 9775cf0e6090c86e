package pager

import android.content.Context
import android.view.ViewGroup

/** The pager's container of pages. */
class PagerLayout(context: Context) : ViewGroup(context) {
    /**
     * Empty, so this layout never positions its children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
