/*
 * Parses any string into a Uri without validating it, so it never returns null.
 */
package app.media.loader

import coil.request.Options as LoaderContext

import android.net.Uri

class StringUriLoader : ModelLoader<String, Uri> {
    override fun load(model: String, loaderContext: LoaderContext): Uri? {
        return Uri.parse(model)
    }
}
