/*
 * Lists selectable suggested users as a name with a checkbox, checking any user that also appears
 * in a list of already selected users. The adapter keeps no per-row state: onBindViewHolder passes
 * the lists and both callbacks into the holder's bind for each position. A row tap reports the
 * position and its new checked state to onCheckChanged, then flips the checkbox.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser
import viewmodels.SelectableUser

class SuggestedUsersAdapter(
    private val items: List<SelectableUser>?,
    private var onCheckChanged: ((Int, Boolean) -> Unit)?,
    private var selectedUsers: java.util.ArrayList<SuggestedUser>?,
    private var onItemClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<SuggestedUsersAdapter.SuggestedUserViewHolder>() {

    override fun getItemCount() = items?.size ?: 0
    class SuggestedUserViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView = itemView.findViewById(R.id.prev_name)
        private val checkBox: CheckBox = itemView.findViewById(R.id.prev_check_box)

        fun bind(
            position: Int,
            items: List<SelectableUser>?,

            onCheckChanged: ((Int, Boolean) -> Unit)?,

            selectedUsers: java.util.ArrayList<SuggestedUser>?,

            onItemClick: ((Int) -> Unit)?
            ) {
            nameView.text = items?.get(position)?.user?.name
            // The checkbox ignores direct touches, so every change goes through the row click
            // below and reaches onCheckChanged.
            checkBox.isClickable = false
            // With no selection list the check state is left untouched
            selectedUsers?.let { users ->
                if (users.isNotEmpty()) {
                    for (item in users) {
                        // A match needs both personId and apartmentId equal; example: the same
                        // person in another apartment stays unmatched and falls through to
                        // isSelected.
                        if (item.personId.equals(
                                items?.get(position)?.user?.personId
                            ) && item.apartmentId.equals(
                                items?.get(position)?.user?.apartmentId
                            )
                        ) {
                            // onItemClick fires on every bind of a matched row, rebinds after
                            // scrolling included, and the loop stops at the first match.
                            onItemClick?.invoke(position)
                            checkBox.isChecked = true
                            return@let
                        }
                    }
                }
                // Reached only when no selected user matched or the selection list is empty.
                checkBox.isChecked = items?.get(position)?.isSelected == true
            }

            itemView.setOnClickListener {
                // The callback gets the state the box is about to take, so an unchecked row
                // reports true, and the position is the one captured at bind time.
                onCheckChanged?.invoke(position, !checkBox.isChecked)
                checkBox.isChecked = !checkBox.isChecked
            }

        }


    }

    override fun onBindViewHolder(
        holder: SuggestedUsersAdapter.SuggestedUserViewHolder,
        position: Int
    ) {
        holder.bind(position,items,onCheckChanged,selectedUsers,onItemClick)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SuggestedUsersAdapter.SuggestedUserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_suggested_user, parent, false)
        return SuggestedUsersAdapter.SuggestedUserViewHolder(view)
    }
}
