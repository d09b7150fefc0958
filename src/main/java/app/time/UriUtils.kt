package app.time

import android.content.ContentResolver
import android.net.Uri

/**
 * Uri checks used by the loaders: asset uris are file uris whose first segment is android_asset.
 */
object UriUtils {
    fun isAssetUri(uri: Uri): Boolean {
        return uri.scheme == ContentResolver.SCHEME_FILE && extractFileName(uri) == "android_asset"
    }

    fun extractFileName(uri: Uri): String? = uri.pathSegments.firstOrNull()
}
