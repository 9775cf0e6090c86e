// Stands in for Material's ExtendedFloatingActionButton: the sizes that its size strategies read.
package com.google.android.material.floatingactionbutton

import android.content.Context
import android.view.View
import android.view.ViewGroup

class ExtendedFloatingActionButton(context: Context) : View(context) {
    // The start and end padding of the extended button, and its layout height (-1, -2, 0 or px).
    var extendedPaddingStart = paddingStart
    var extendedPaddingEnd = paddingEnd
    var originalHeight = 0
    var iconSize = 0

    /** Collapsed, the button is a square: the icon with the smaller of its current side paddings around it. */
    val collapsedPadding get() = minOf(paddingStart, paddingEnd)
    val collapsedSize get() = iconSize + 2 * collapsedPadding

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        originalHeight = params.height
        super.setLayoutParams(params)
    }
}
