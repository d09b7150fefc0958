package graphics.surface

import android.opengl.EGL14
import android.opengl.EGLExt
import android.view.Surface
import graphics.egl.EglContextBase

/**
 * An EGL window surface over [surface], made with [egl]'s display, config and context.
 */
class EglSurface(private val egl: EglContextBase, private val surface: Surface, private val releaseSurface: Boolean) {
    private val display = egl.display.handle()
    private val eglSurface = EGL14.eglCreateWindowSurface(
        display, egl.config.handle(), surface, intArrayOf(EGL14.EGL_NONE), 0
    )

    fun makeCurrent() {
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, egl.context.handle())
    }

    fun setPresentationTime(nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs)
    }

    fun swapBuffers() {
        EGL14.eglSwapBuffers(display, eglSurface)
    }

    fun destroy() {
        EGL14.eglDestroySurface(display, eglSurface)
        if (releaseSurface) surface.release()
    }
}
