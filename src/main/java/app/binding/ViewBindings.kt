/*
 * Data-binding adapters: roundedColorBackground gives a TextView a rounded, filled background from
 * a color string, and loadImage loads a URL into an image view with Glide; both do nothing for
 * null or empty values.
 */
package app.binding

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide

@BindingAdapter("roundedColorBackground")
fun setRoundedColorBackground(view: TextView, color: String?) {
    val radiusInDp = 12f // Adjust the radius as needed
    // Converts 12 dp to pixels for the current screen, for example 24 px at density 2.
    val radiusInPixels = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        radiusInDp,
        view.context.resources.displayMetrics
    )

    color?.let {
        if (it.isNotEmpty()) {
            // RoundRectShape takes an x and y radius for each of the four corners, hence eight
            // equal values; the two nulls mean there is no inner cutout.
            val drawable = ShapeDrawable(
                RoundRectShape(
                    floatArrayOf(
                        radiusInPixels,
                        radiusInPixels,
                        radiusInPixels,
                        radiusInPixels,
                        radiusInPixels,
                        radiusInPixels,
                        radiusInPixels,
                        radiusInPixels
                    ), null, null
                )
            )
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse.
            drawable.paint.color = Color.parseColor(it)
            view.background = drawable
        }
    }
}

@BindingAdapter("loadImage")
fun loadImage(view: AppCompatImageView, url: String?) {
    url?.let {
        if (it.isNotEmpty()) {
            Glide.with(view.context).load(it).placeholder(R.drawable.bg_voting_campown).error(R.drawable.bg_voting_campown).into(view)
        }
    }
}
