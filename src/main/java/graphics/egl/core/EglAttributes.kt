package graphics.egl.core

import android.opengl.EGL14
import android.opengl.EGLExt

/** EGL attribute names and values used in config lists. */
val redSize = EGL14.EGL_RED_SIZE
val greenSize = EGL14.EGL_GREEN_SIZE
val blueSize = EGL14.EGL_BLUE_SIZE
val alphaSize = EGL14.EGL_ALPHA_SIZE
val surfaceType = EGL14.EGL_SURFACE_TYPE
val windowBit = EGL14.EGL_WINDOW_BIT
val pbufferBit = EGL14.EGL_PBUFFER_BIT
val renderableType = EGL14.EGL_RENDERABLE_TYPE
val openGlEs2Bit = EGL14.EGL_OPENGL_ES2_BIT
val openGlEs3Bit = EGLExt.EGL_OPENGL_ES3_BIT_KHR
val none = EGL14.EGL_NONE
