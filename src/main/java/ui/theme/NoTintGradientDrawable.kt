package ui.theme

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable

/**
 * A [GradientDrawable] that ignores tint requests.
 */
private class NoTintGradientDrawable(lightnessColor: Int) :
    GradientDrawable(Orientation.BOTTOM_TOP, intArrayOf(lightnessColor, lightnessColor)) {
    override fun setTint(tintColor: Int) {
        // Do not tint this drawable.
    }

    override fun setTintList(tint: ColorStateList?) {
        // Do not tint this drawable.
    }
}
