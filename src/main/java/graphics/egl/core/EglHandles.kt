package graphics.egl.core

import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay

/** Holds an EGL display. */
class EglDisplayHandle(private val native: EGLDisplay) {
    fun handle(): EGLDisplay = native
}

/** Holds an EGL config. */
class EglConfigHandle(private val native: EGLConfig) {
    fun handle(): EGLConfig = native
}

/** Holds an EGL context. */
class EglContextHandle(private val native: EGLContext) {
    fun handle(): EGLContext = native
}
