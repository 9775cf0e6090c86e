package app.adapter

import android.view.ContentInfo

/** Holds a built platform ContentInfo for viewcompat.ContentPayload. */
class ContentInfoWrapper(val info: ContentInfo)
