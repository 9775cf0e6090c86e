package bottomsheet

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import viewcompat.WindowInsetsCompat

// Dialog that shows a bottom sheet in container; behavior keeps the sheet's state callbacks.
class SheetDialog(context: Context) : Dialog(context) {
    var edgeToEdgeCallback: EdgeToEdgeCallback? = null
    val behavior = SheetBehavior()
    /**
     * The frame the sheet is shown in, made with the dialog's context.
     */
    val container = FrameLayout(context)
}

class SheetBehavior {
    // State callbacks, told in order when the sheet moves.
    val callbacks = ArrayList<EdgeToEdgeCallback?>()
}

// Sheet callback that lays the dialog's window out edge to edge under the given insets.
class EdgeToEdgeCallback(val sheet: View, val insets: WindowInsetsCompat) {
    /**
     * Readable from outside, but set only through applyToWindow.
     */
    var window: Window? = null
        private set

    /**
     * A null window is stored too, replacing an earlier window without restoring that window's
     * settings.
     */
    fun applyToWindow(window: Window?) {
        this.window = window
        // The sheet draws under the system bars itself, using the insets.
        window?.setDecorFitsSystemWindows(false)
    }
}
