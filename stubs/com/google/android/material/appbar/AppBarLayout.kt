// Stand-in for Material Components' AppBarLayout: the last window insets and the status-bar foreground.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import viewcompat.WindowInsetsWrapper

open class AppBarLayout(context: Context) : LinearLayout(context) {
    /** The insets kept while the bar fits system windows. */
    var lastInsets: WindowInsetsWrapper? = null

    /** Status-bar foreground, drawn over the top inset. */
    var statusBarForeground: Drawable? = null

    fun getTopInset() = lastInsets?.insets?.systemWindowInsetTop ?: 0
}
