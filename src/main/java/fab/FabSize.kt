package fab

import android.view.ViewGroup

/** Size strategy of an extended FAB. */
interface FabSize {
    fun getPaddingStart(): Int
    fun getPaddingEnd(): Int
    /**
     * Layout params the FAB is given under this size strategy.
     */
    fun getLayoutParams(): ViewGroup.LayoutParams
    fun getWidth(): Int
    fun getHeight(): Int
}
