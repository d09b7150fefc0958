/*
 * Shows a list of images whose entries are local file paths, each loaded by Glide from a File and
 * center-cropped into the item_parcel_image layout.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide
import java.io.File

class ImagesAdapter(
    private val context: Context,
    private val images: List<String>
) : RecyclerView.Adapter<ImagesAdapter.Companion.ImageViewHolder>() {

    override fun getItemCount(): Int = images.size

    /**
     * Glide is bound to the adapter's context, not the holder's view, and each path is read as a
     * file, not a URL.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        Glide.with(context)
            .load(File(images[position]))
            .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
            .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_parcel_image, parent, false)
        return ImageViewHolder(view)
    }

    companion object {
        class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looked up on first use and then cached by lazy for the life of the holder.
             */
            val image by lazy { itemView.findViewById<ImageView>(R.id.parcelImage) }
        }
    }
}
