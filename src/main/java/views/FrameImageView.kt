/*
 * An image view set up for a horizontal LinearLayout: zero width with weight 1 so that siblings
 * split the row equally, a height of 48dp converted to pixels, and center-crop scaling.
 */
package views

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView

/**
 * One thumbnail of a video's frame strip: an equal share of the row's width, 48dp high, cropped.
 */
class FrameImageView(context: Context) : AppCompatImageView(context) {
    init {
        scaleType = ScaleType.CENTER_CROP
        // At density 2.75, 48 × 2.75 gives 132 pixels; toInt truncates any fractional result.
        layoutParams = LinearLayout.LayoutParams(0, (48 * resources.displayMetrics.density).toInt(), 1f)
    }
}
