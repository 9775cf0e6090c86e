package paddinginsets

import android.view.View
import compatview.InsetsSnapshot
import padding.PaddingValues

/** Applies insets given the view's initial padding. */
fun interface InsetsPaddingCallback {
    /**
     * initialPadding is the view's padding before insets; the return value passes insets on.
     */
    fun onApplyInsets(view: View, insets: InsetsSnapshot, initialPadding: PaddingValues): InsetsSnapshot
}
