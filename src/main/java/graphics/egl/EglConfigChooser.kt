/*
 * Asks EGL for a config with 8-bit red, green, blue and alpha, usable for window and pbuffer
 * surfaces and for OpenGL ES 2 rendering, with ES 3 added when the version is 3 or more.
 * chooseConfig builds the attribute list with buildAttribList, passes it to eglChooseConfig with
 * room for one match, and wraps that match in a handle. It returns null when the call fails.
 */
package graphics.egl

import graphics.egl.core.EglConfigHandle
import graphics.egl.core.EglDisplayHandle
import graphics.egl.core.alphaSize
import graphics.egl.core.blueSize
import graphics.egl.core.greenSize
import graphics.egl.core.none
import graphics.egl.core.openGlEs2Bit
import graphics.egl.core.openGlEs3Bit
import graphics.egl.core.pbufferBit
import graphics.egl.core.redSize
import graphics.egl.core.renderableType
import graphics.egl.core.surfaceType
import graphics.egl.core.windowBit

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.util.Log

open class EglConfigChooser {
    fun chooseConfig(display: EglDisplayHandle, glESVersion: Int, recordable: Boolean): EglConfigHandle? {
        val attribList = buildAttribList(glESVersion, recordable)
        val result = arrayOfNulls<EglConfigHandle>(1)
        val numConfigs = IntArray(1)
        val configs = arrayOfNulls<EGLConfig>(1)

        // A successful call can still report zero matches; configs[0] then stays null, so null is
        // returned as well.
        val found = EGL14.eglChooseConfig(display.handle(), attribList, 0, configs, 0, 1, numConfigs, 0)
        if (found) {
            result.indices.forEach { index ->
                result[index] = configs[index]?.let { EglConfigHandle(it) }
            }
        }
        if (!found) {
            Log.w("EglConfigChooser", "Unable to find RGB8888 / $glESVersion EGLConfig")
            return null
        }
        return result[0]
    }

    fun buildAttribList(version: Int, recordable: Boolean): IntArray {
        // For example, version 3 gives openGlEs2Bit or openGlEs3Bit, while version 2 gives
        // openGlEs2Bit alone.
        val openGlEsVersion = if (version >= 3) openGlEs2Bit or openGlEs3Bit else openGlEs2Bit

        // When recordable is false, the recordable key becomes none, the same value that closes
        // the list.
        return intArrayOf(
            redSize, 8,
            greenSize, 8,
            blueSize, 8,
            alphaSize, 8,
            surfaceType, windowBit or pbufferBit,
            renderableType, openGlEsVersion,
            if (recordable) EGLExt.EGL_RECORDABLE_ANDROID else none,
            if (recordable) 1 else 0,
            none)
    }

    companion object
}
