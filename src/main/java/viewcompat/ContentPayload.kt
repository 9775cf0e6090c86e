package viewcompat

import android.net.Uri
import android.os.Bundle
import app.adapter.ContentInfoWrapper

/** Builds a ContentPayload step by step. */
interface ContentBuilder {
    /**
     * The setters return nothing, so calls cannot be chained. build() ends the sequence.
     */
    fun setExtras(extras: Bundle?)
    fun setUri(uri: Uri?)
    fun setFlags(flags: Int)
    fun build(): ContentPayload
}

/** Content passed between views (ContentInfoCompat), backed by a platform ContentInfo. */
class ContentPayload(val source: ContentInfoWrapper)
