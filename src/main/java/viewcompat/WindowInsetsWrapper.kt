package viewcompat

import android.view.WindowInsets

/** Window insets as listeners see them; equal platform insets make equal wrappers. */
data class WindowInsetsWrapper(val insets: WindowInsets)
