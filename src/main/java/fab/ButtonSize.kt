package fab

import android.view.ViewGroup

// Size of the extended FAB in one of its states.
interface ButtonSize {
    fun getWidth(): Int
    fun getHeight(): Int
    /**
     * Layout params the FAB takes on when it has this size.
     */
    fun getLayoutParams(): ViewGroup.LayoutParams
    fun startPadding(): Int
    fun endPadding(): Int
}
