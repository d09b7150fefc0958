/*
 * Adapts an existing EGLContext with the given flags and destroys it on release or finalization.
 */
package graphics.egl

import graphics.egl.core.EglContextHandle

import android.opengl.EGLContext

/** Wraps external (pre-existing) EGLContext instances */
class EglContextWrapper(context: EGLContext, flags: Int)
    : EglContextBase(EglContextHandle(context), flags) {

    protected fun finalize() = release()

    fun release() = super.destroy()

    companion object
}
