package viewcompat

import android.content.ClipData
import android.view.ContentInfo

// Compat view of a platform ContentInfo.
interface ContentInfoSource {
    fun clip(): ClipData?
    fun flags(): Int
    fun wrapped(): ContentInfo
    /**
     * Returns the platform ContentInfo SOURCE_ constants. For example, SOURCE_CLIPBOARD reads back
     * as 1.
     */
    fun source(): Int
}
