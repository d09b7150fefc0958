/*
 * Contract that converts a model of type T into V, or gives null when it cannot.
 */
package app.media.loader

import coil.request.Options as LoaderContext

interface ModelLoader<T, V> {
    fun load(model: T, loaderContext: LoaderContext): V?
}
