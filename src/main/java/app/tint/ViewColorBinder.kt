package app.tint

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.util2.AppLogger

/**
 * Applies a background tint parsed from a hex color string (e.g. "#F68E35").
 *
 * If [hexColor] is null, or fails to parse, [fallbackHex] is used when present.
 *
 * @param view the target view to tint
 * @param hexColor hex color string (null = use fallback)
 * @param fallbackHex hex string to use when [hexColor] is null or invalid
 */
fun applyBackgroundTint(view: View, hexColor: String?, fallbackHex: String?) {
    // An unparsable hexColor is logged and the fallback is tried. The fallback is parsed outside
    // the try, so an invalid fallback throws. If both are null, the tint is left unchanged.
    if (hexColor != null) {
        try {
            view.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(hexColor))
        } catch (e: Exception) {
            AppLogger.e(e)
            fallbackHex?.let {
                view.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it))
            }
        }
    } else if (fallbackHex != null) {
        view.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(fallbackHex))
    }
}
