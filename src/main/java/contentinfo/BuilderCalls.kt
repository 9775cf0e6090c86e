/*
 * Thin wrappers over the platform ContentInfo.Builder calls, so that callers build a ContentInfo
 * through one object.
 */
package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Calls on the platform ContentInfo.Builder (API 31+). */
object BuilderCalls {
    /**
     * A null clip throws NullPointerException here, before the platform builder is made.
     */
    fun newBuilder(clip: ClipData?, source: Int) = ContentInfo.Builder(clip!!, source)

    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }
}
