package app.media.loader

import app.media.request.LoaderContext

/**
 * Converts a model into V; implementations return null for models they reject.
 */
interface ModelLoader<T, V> {
    fun load(model: T, loaderContext: LoaderContext): V?
}
