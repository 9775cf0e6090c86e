package slider

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/** A slider over minValue..maxValue with tick marks for the active and inactive parts. */
class SliderView(
    context: Context,
    private val minValue: Float,
    private val maxValue: Float,
    private val activeTick: Drawable?,
    private val inactiveTick: Drawable?
) : View(context) {
    fun getMinValue() = minValue

    fun getMaxValue() = maxValue

    /**
     * Either tick drawable may be null when none was given; callers must handle that.
     */
    fun getActiveTickMarkDrawable() = activeTick

    fun getInactiveTickMarkDrawable() = inactiveTick
}
