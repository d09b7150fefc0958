package app.media.loader

import coil.request.Options as LoaderContext

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri

class ResourceIdLoader : ModelLoader<Any, Uri> {
    override fun load(model: Any, loaderContext: LoaderContext): Uri? {
        // Models that are not a Number give null; toInt truncates fractional
        // values.
        return resolveResourceUri((model as? Number ?: return null).toInt(), loaderContext)
    }

    private fun hasResourceEntry(id: Int, context: Context): Boolean {
        // getResourceEntryName throws NotFoundException for unknown ids, and that exception
        // becomes false.
        return try {
            context.resources.getResourceEntryName(id) != null
        } catch (e: Resources.NotFoundException)
        {
            false
        }
    }

    fun resolveResourceUri(id: Int, loaderContext: LoaderContext): Uri? {
        return if (!hasResourceEntry(id, loaderContext.context)) {
            null
        } else Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + loaderContext.context
                .packageName + "/" + id
        )
    }
}
