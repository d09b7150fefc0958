package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the chat's pictures (profile pictures, group icons, image messages) into their views.
 */
object ImageLoader {

    /**
     * An empty address shows errorRes at once; one that fails to load shows it too.
     */
    fun load(imageView: ImageView, data: String?, errorRes: Int) {
        if (data.isNullOrEmpty()) {
            imageView.setImageResource(errorRes)
        } else {
            Glide.with(imageView).load(data).error(errorRes).into(imageView)
        }
    }

    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        load(imageView, url, placeholder)
    }
}
