/*
 * Small helpers for text styling: they wrap a color int as a single-color ColorStateList and set
 * text size in scaled pixels.
 */
package ui.theme

import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.TextView

fun Int.toColorStateList(): ColorStateList {
    return ColorStateList.valueOf(this)
}

fun TextView.setTextColor(color: Int) {
    setTextColor(color)
}

fun TextView.setTextSizeSp(sp: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
}
