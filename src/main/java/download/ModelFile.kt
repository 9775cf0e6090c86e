package download

import android.net.Uri

/** A model file to download from url, stored under modelId and checked against hash. */
class ModelFile(val url: Uri, val modelId: String, val hash: String)
