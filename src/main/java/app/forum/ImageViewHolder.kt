/*
 * Holds the image, close and video-overlay views of one media item, so the adapter binds them
 * without repeating findViewById lookups.
 */
package app.forum

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.app.nobrokerhood.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageView: ImageView = itemView.findViewById(R.id.image_view) as ImageView
    var closeView: ImageView = itemView.findViewById(R.id.closeImageView)
    var videoView: ImageView = itemView.findViewById(R.id.imgVideo)


}
