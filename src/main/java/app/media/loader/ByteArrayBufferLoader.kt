package app.media.loader

import coil.request.Options as LoaderContext

import java.nio.ByteBuffer

class ByteArrayBufferLoader : ModelLoader<ByteArray, ByteBuffer> {
    /**
     * Never returns null; the buffer shares the array, so later array writes show through it.
     */
    override fun load(model: ByteArray, loaderContext: LoaderContext): ByteBuffer? {
        // Wraps the byte array in a ByteBuffer without making a copy.
        return ByteBuffer.wrap(model)
    }

}
