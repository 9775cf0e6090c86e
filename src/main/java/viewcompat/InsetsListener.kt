package viewcompat

import android.view.View

// Window-insets listener. Each implementer overrides the form it is called with; the other passes insets through.
interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    /**
     * Both arguments may be null. The default returns the given insets unchanged, null included.
     */
    fun applyWindowInsets(v: View?, insets: WindowInsetsWrapper?): WindowInsetsWrapper? = insets
}

// Window insets passed through listeners; nothing reads into them here.
class WindowInsetsCompat
