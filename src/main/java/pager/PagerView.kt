package pager

import android.content.Context
import android.widget.FrameLayout

// Paging container: each child is one page and only the current page is shown.
open class PagerView(context: Context) : FrameLayout(context) {
    private var current = 0
    val currentItem: Int get() = current
    var userInputEnabled = true

    fun setCurrentItemInternal(item: Int, smooth: Boolean) {
        // Clamped into range; with no children current is 0. Example: item 7 with 3 children gives
        // 2.
        current = item.coerceIn(0, maxOf(childCount - 1, 0))
        for (i in 0 until childCount) getChildAt(i).visibility = if (i == current) VISIBLE else GONE
    }

    fun scrollTo(item: Int, smooth: Boolean) = setCurrentItemInternal(item, smooth)

    fun setCurrentItem(item: Int) = setCurrentItemInternal(item, true)
}
