/*
 * Wraps a packed ARGB int as an inline, parcelable value and prints it as an uppercase hex color
 * string.
 */
package ui.theme

import android.graphics.Color
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
@Suppress("MOD_VISIBILITY_MISMATCH_IN_LEAKED_PARAMETER_WARNING")
@JvmInline
value class ArgbColor(private val value: Int) : Parcelable {
    /**
     * The top byte of the packed int: shifting and then masking with 0xff turns a negative value
     * such as 0xFF00FF00 into 255.
     */
    val alpha: Int
        get() = (value shr 24) and 0xff

    /**
     * Example: 0xFF00FF00 has alpha 255, so it prints "#00FF00". 0x8000FF00 prints "#8000FF00".
     */
    override fun toString(): String {
        // Opaque colors drop the alpha digits
        val maxDigitCount = if (alpha == alphaRange.last) 6 else 8
        var rem = value
        var digits = ""
        // Each pass emits one hex digit, so the result always has exactly 6 or 8 digits with
        // leading zeros kept; for example, 0xFF0000FF prints "#0000FF".
        repeat(maxDigitCount) {
            // Takes the lowest nibble. ushr keeps negative ARGB values from sign-extending.
            digits = "$digits${hexDigits[rem and 0xf]}"
            rem = rem ushr 4
        }
        // Digits were collected lowest first, so reversing gives normal order.
        return "#" + digits.reversed()
    }

    companion object {
        private val hexDigits = "0123456789ABCDEF".toList()
        private val green = ArgbColor(-10289408)
        private val white = ArgbColor(Color.WHITE)
        private val black = ArgbColor(Color.BLACK)
        private val transparent = ArgbColor(Color.TRANSPARENT)
    }
}
