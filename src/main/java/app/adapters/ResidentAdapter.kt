/*
 * RecyclerView adapter listing residents with name, apartment, photo and a checkbox that follows
 * taps on the whole row. Rows that match an entry in suggestedUsers by both person id and
 * apartment id are shown checked and reported through onItemClick during binding. That callback
 * therefore fires every time such a row is bound, including when it scrolls back into view. A row
 * tap flips the model's selected flag and the checkbox together, then reports the new state
 * through onCheckedChange.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.app.nobrokerhood.models.ResidentModel
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import com.bumptech.glide.Glide

class ResidentAdapter(
    private var residents: List<ResidentModel>?,
    private var onCheckedChange: ((position: Int, ischecked: Boolean) -> Unit)?,
    private var suggestedUsers: ArrayList<SuggestedUser>?,
    private var onItemClick: ((position: Int) -> Unit)?,
) : RecyclerView.Adapter<ResidentAdapter.ResidentViewHolder>() {
    override fun getItemCount(): Int =  residents?.size ?: 0


    override fun onBindViewHolder(holder: ResidentViewHolder, position: Int) {
        holder.bind(residents?.get(position) , onCheckedChange, position, suggestedUsers, onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResidentViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.resident_detail, parent, false)
        return ResidentViewHolder(view)
    }

    class ResidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.resident_name)
        private val addressView: TextView = itemView.findViewById(R.id.resident_address)
        private val photoView: ImageView = itemView.findViewById(R.id.photo)
        private val checkBox: CheckBox = itemView.findViewById(R.id.check_box)

        fun bind(
            model: ResidentModel?,
            onCheckedChange: ((position: Int, ischecked: Boolean) -> Unit)?,
            position: Int,
            suggestedUsers: ArrayList<SuggestedUser>?,
            onItemClick: ((position: Int) -> Unit)?,
        ) {
            // A null model or missing field sets null text, which shows as empty.
            nameView.text = model?.person?.name?.trim()
            addressView.text = model?.apartment?.name?.trim()

            // A null photo URL leaves Glide showing the placeholder.
            Glide.with(itemView.context)
                .load(model?.person?.photo)
                .circleCrop()
                .placeholder(R.drawable.profile_icon)
                .into(photoView)

            // The checkbox ignores its own touches, so the row click listener below is the only
            // way to toggle it.
            checkBox.isClickable = false

            // A resident that is already suggested is reported and shown checked; others keep their own selection
            if (suggestedUsers != null) {
                if(suggestedUsers.find { it.personId.equals(model?.person?.id) && it.apartmentId.equals(model?.apartment?.id) } != null) {
                    onItemClick?.invoke(position)
                    checkBox.isChecked = true
                } else {
                    checkBox.isChecked = model?.selected == true
                }
            }

            itemView.setOnClickListener {
                // The model's flag is set from the checkbox state before the flip, so both end up
                // equal. For example, an unchecked row becomes selected=true and checked.
                model?.selected = !checkBox.isChecked
                checkBox.isChecked = !checkBox.isChecked
                // The position passed on is the one captured at bind time, not a freshly queried
                // holder position.
                onCheckedChange?.invoke(position, checkBox.isChecked)
            }
        }
    }
}
