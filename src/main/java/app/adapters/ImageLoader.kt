/*
 * Fills an ImageView through Glide from a URL when one is given, else from a non-zero drawable
 * resource, else from a default drawable. For example, a null URL with resource 0 gets
 * image_loader_default.
 */
package app.adapters

import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide

object ImageLoader {
    // Prefers the URL, then the local resource, then a default image
    @JvmStatic
    fun loadImage(view: ImageView, localRes: Int?, url: String?) {
        if (!url.isNullOrEmpty()) {
            Glide.with(view.context)
                .load(url)
                .into(view)
        } else if (localRes != null && localRes != 0) {
            Log.i("DebugDrawable", localRes.toString())
            view.setImageDrawable(ContextCompat.getDrawable(view.context, localRes))
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.image_loader_default))
        }
    }
}
