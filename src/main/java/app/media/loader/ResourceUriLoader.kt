/*
 * Converts a name-based android.resource URI (package, type, name) into the id-based form by
 * looking the name up in that package's resources.
 */
package app.media.loader

import coil.request.Options as LoaderContext

import android.content.ContentResolver
import android.net.Uri

class ResourceUriLoader : ModelLoader<Uri, Uri> {

    private fun isValidResourceUri(uri: Uri): Boolean {
        return ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme
                && !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2
    }

    override fun load(model: Uri, loaderContext: LoaderContext): Uri? {
        if (!isValidResourceUri(model)) {
            return null
        }
        val authority = model.authority ?: ""
        val packageManager = loaderContext.context.packageManager
        // getResourcesForApplication throws NameNotFoundException if the authority is not an
        // installed package.
        val res = packageManager.getResourcesForApplication(authority)
        val segments = model.pathSegments
        val resourceType = segments[0]
        val resourceName = segments[1]
        val id = res.getIdentifier(resourceName, resourceType, authority)
        // getIdentifier returns 0 when nothing matches, so an unknown name raises
        // IllegalStateException instead of returning null.
        check(id != 0) { "Invalid android.resource URI: $model" }
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + authority + "/" + id
        )
    }

}
