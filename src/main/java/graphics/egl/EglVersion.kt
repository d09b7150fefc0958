/*
 * Holds private EGL version fields; major and minor start at -1.
 */
package graphics.egl

internal abstract class EglVersion {
    private val version: IntArray = IntArray(4)
    private var major = -1
    private var minor = -1
}
