/*
 * Lists received items with an image. For items whose status matches the RECEIVED value of
 * DataItemEvent, it also shows who delivered the item, who took it and when. The list is fixed at
 * construction. Each bind sets every conditional view's visibility in both branches, so a recycled
 * row never keeps the previous row's details. The image load and the tap-to-enlarge both use the
 * item's imageUrl. Errors inside the try are logged instead of thrown.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReceivedItemBinding
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Item
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ReceivedItemAdapter(private val list: List<Item>) :
    RecyclerView.Adapter<ReceivedItemAdapter.ReceivedItemViewHolder>() {

    class ReceivedItemViewHolder(val binding: ReceivedItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivedItemViewHolder {
        val binding = ReceivedItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ReceivedItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReceivedItemViewHolder, position: Int) {
        val data = list[position]
        try {
            // The status match is case-sensitive because ignoreCase is false. Any other status
            // hides the whole receipt block.
            if (data.status.equals(DataItemEvent.RECEIVED.value, false)) {
                holder.binding.receivedLabel.visibility = View.VISIBLE
                holder.binding.receivedFromText.visibility = View.VISIBLE
                holder.binding.receivedByText.visibility = View.VISIBLE
                holder.binding.receivedOnText.visibility = View.VISIBLE

                holder.binding.statusLabel.visibility = View.GONE
                // A label is appended for display; for example, a receivedFrom of "Gate 1" shows
                // as "Gate 1 (Security)".
                holder.binding.receivedFromText.text = data.receivedFrom + " (Security)"
                holder.binding.receivedByText.text = data.receivedBy
                holder.binding.receivedOnText
                    .text = DoorUtilities.getInstance().formatDateTime(data.receivedOn)
            } else {
                holder.binding.statusLabel.visibility = View.GONE
                holder.binding.receivedLabel.visibility = View.GONE
                holder.binding.receivedFromText.visibility = View.GONE
                holder.binding.receivedByText.visibility = View.GONE
                holder.binding.receivedOnText.visibility = View.GONE
            }
            // Glide is tied to the image view's context, since the adapter holds no Context.
            // default_rect is shown while loading and when the load fails.
            Glide
                .with(holder.binding.itemImage.context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .placeholder(R.drawable.default_rect)
                        .error(R.drawable.default_rect)
                )
                .load(data.imageUrl)
                .into(holder.binding.itemImage)
            // The same imageUrl opens full screen through DoorUtilities, using the view's context.
            holder.binding.itemImage.setOnClickListener {
                DoorUtilities
                    .getInstance()
                    .showFullScreenImage(
                        holder.binding.itemImage.context,
                        data.imageUrl
                    )
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Reports the size of the list given at construction.
     */
    override fun getItemCount(): Int = list.size
}
