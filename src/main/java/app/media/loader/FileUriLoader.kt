package app.media.loader

import coil.request.Options as LoaderContext

import app.time.UriUtils

import android.content.ContentResolver
import android.net.Uri

import java.io.File

class FileUriLoader : ModelLoader<Uri, File> {
    // Accepts non-asset URIs without a scheme or with the file scheme whose path
    // contains a separator and from which a file name can be extracted.
    private fun isFileUri(uri: Uri): Boolean {
        return if (UriUtils.isAssetUri(uri)) false else {
            val scheme = uri.scheme
            ((scheme == null || scheme == ContentResolver.SCHEME_FILE) &&
                    (uri.path ?: "").contains('/') &&
                    UriUtils.extractFileName(uri) != null)
        }
    }

    override fun load(model: Uri, loaderContext: LoaderContext): File? {
        if (!isFileUri(model)) {
            return null
        }
        // For file URIs only the path becomes the File; a scheme-less URI is used whole, e.g.
        // "/sdcard/a.jpg".
        return if (model.scheme == "file") model.path?.let { File(it) } else File(model.toString())
    }
}
