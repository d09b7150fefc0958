/*
 * Shows a list of outside guard contacts, each row with a circle-cropped photo and a name. The
 * caller passes a full list to updateGuards, which replaces the rows held in guards and redraws
 * the whole list. onBindViewHolder then reads one entry per row.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.orDefault
import app.util2.DoorUtilities as AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.BaseActivity
import com.app.nobrokerhood.models.GuardOutside
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GuardOutsideAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<GuardOutsideViewHolder>() {

    private val guards: MutableList<GuardOutside> = ArrayList()

    override fun getItemCount(): Int = guards.size

    override fun onBindViewHolder(holder: GuardOutsideViewHolder, position: Int) {
        val guard = guards[position]

        // A name that orDefault returns blank is also shown as "--", so the name text is never
        // left empty.
        holder.nameView.text =
            if (orDefault(guard.name, "--").isNotBlank())
                orDefault(guard.name, "--")
            else "--"

        val guardImage = guard.photo
        val placeholder = DoorUtilities.getInstance().getPlaceholderImage()

        // Null and an empty string both count as no photo, and both take the bundled placeholder
        // branch.
        val hasImage = !guardImage.isNullOrEmpty()

        if (hasImage) {
            Glide.with(holder.itemView.context)
                .applyDefaultRequestOptions(placeholder)
                .load(guardImage)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.photoView)

            // The photo view's click setup gets the URL with true here and null with false in the
            // other branch, so it is redone each time a recycled row is bound.
            AppUtils.getInstance()
                .bindDoorClick(guardImage, activity, holder.photoView, true)
        } else {
            Glide.with(holder.itemView.context)
                .applyDefaultRequestOptions(placeholder)
                .load(R.drawable.help_photo_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.photoView)

            AppUtils.getInstance()
                .bindDoorClick(null, activity, holder.photoView, false)
        }

        holder.badgeView.visibility = View.GONE
    }

    fun updateGuards(newItems: List<GuardOutside>) {
        guards.clear()
        guards.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardOutsideViewHolder {
        return GuardOutsideViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.guard_outside_row, parent, false)
        )
    }
}
