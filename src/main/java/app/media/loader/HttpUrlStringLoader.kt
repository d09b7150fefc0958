/*
 * Turns an OkHttp HttpUrl into its string form and never returns null.
 */
package app.media.loader

import coil.request.Options as LoaderContext

import okhttp3.HttpUrl

class HttpUrlStringLoader : ModelLoader<HttpUrl, String> {
    override fun load(model: HttpUrl, loaderContext: LoaderContext): String? {
        return model.toString()
    }
}
