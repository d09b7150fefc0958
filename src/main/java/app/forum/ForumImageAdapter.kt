/*
 * Shows a row of forum media thumbnails from a list of URLs, loading each with Glide and marking
 * entries whose trimmed URL contains "_vid" as videos with an overlay icon. Tapping a thumbnail
 * sends videos to DoorUtilities.playVideo and images to ViewPagerActivity with the full URL list
 * and the tapped position. A null URL list renders no items.
 */
package app.forum

import com.bumptech.glide.request.RequestOptions

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.ViewPagerActivity
import com.bumptech.glide.Glide

import app.util2.AppLogger
import app.util2.AppUtils

import app.util2.DoorUtilities
class ForumImageAdapter(
    private val imageUrls: List<String>?,
    private val activity: Activity
) : RecyclerView.Adapter<ImageViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, so no bind runs.
        return imageUrls?.size ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ImageViewHolder {
        // With a null parent, the inflated root's layout_ attributes are not applied against the
        // RecyclerView.
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.image_item_list_layout, null)

        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ImageViewHolder, position: Int) {
        val url: String = imageUrls!![position]
        if (url != null) {
            // The trim predicate it <= ' ' strips spaces and control characters, so " a_vid.mp4"
            // still shows the video icon.
            if (url.trim { it <= ' ' }
                    .contains("_vid")) viewHolder.videoView.visibility = View.VISIBLE else viewHolder.videoView.visibility =
                View.GONE
        } else {
            viewHolder.videoView.visibility = View.GONE
        }

        // The close button in the item layout is always hidden in this list.
        viewHolder.closeView.visibility = View.GONE
        val placeholder = R.drawable.grey_plain
        val mError = R.drawable.forum_image_error
        val requestOption = RequestOptions()
            .placeholder(placeholder)
            .error(mError)
        // Glide shows grey_plain while loading and forum_image_error on failure, loads a thumbnail
        // at 10% size first, then shows the center-cropped full image.
        Glide.with(viewHolder.imageView.context)
            .load(url.trim { it <= ' ' })
            .apply(requestOption)
            .thumbnail(0.1f)
            .apply(RequestOptions().centerCrop())
            .into(viewHolder.imageView)

        // The URL and position are captured at bind time and passed to the click handler.
        viewHolder.imageView.setOnClickListener { view: View? ->
            onImageClick(
                url,
                this,
                position,
                view
            )
        }
    }

    companion object {
        /**
         * on image click
         *
         * @param imageUrl image url
         * @param adapter  adapter
         * @param position position
         * @param v        view
         */
        private fun onImageClick(
            imageUrl: String,
            adapter: ForumImageAdapter,
            position: Int,
            v: View?
        ) {
            // Uses the same "_vid" test as binding, so the overlay icon and the click action
            // agree.
            if (imageUrl.trim { it <= ' ' }.contains("_vid")) {
                try {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        DoorUtilities.playVideo(adapter.activity, imageUrl)
                    }
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
            } else {
                // Passing the whole list with the tapped index lets the pager open at that image.
                ViewPagerActivity.startActivityIntent(
                    adapter.activity,
                    adapter.imageUrls as ArrayList<String?>,
                    position
                )
            }

        }
    }
}
