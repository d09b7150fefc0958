/*
 * Shows a numbered list of chosen users, each with a delete icon and, depending on the flags, a
 * per-user charge. The adapter keeps the caller's own list object, so addUsers and clearUsers
 * change that list and then redraw every row. A delete tap logs an event and passes the row
 * position to OnUserDeleteListener; the adapter does not remove the row itself. The charge comes
 * from a field set through either setter and is read only when a row is bound.
 */
package app.amenities.adapters

import analytics.Analytics
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SelectedUserItemBinding
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser

class SelectedUserAdapter(
    selectedUsersList: ArrayList<SuggestedUser>,
    onClickListener: OnUserDeleteListener,
    private val showCharges: Boolean
) : RecyclerView.Adapter<SelectedUserAdapter.SelectedUserViewHolder?>() {

    /**
     * This is the same ArrayList the caller passed in, not a copy, so changes made here or by the
     * caller are both seen by getItemCount and onBindViewHolder.
     */
    private val selectedUsers = selectedUsersList
    private var deleteListener = onClickListener
    private var chargePerUser = 0f
    private val eventTracker: Analytics = AnalyticsTracker("Amenities")

    override fun getItemCount(): Int {
        return selectedUsers.size
    }

    fun addUsers(list: ArrayList<SuggestedUser>) {
        selectedUsers.addAll(list)
        notifyDataSetChanged()
    }

    fun clearUsers() {
        selectedUsers.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelectedUserViewHolder, position: Int) {
        // Rows are numbered from one, so position 0 shows "1.".
        holder.positionView.text = "${(position + 1).toString()}."
        val name = selectedUsers[position].name
        // Names longer than 15 characters are cut to their first 15, with no ellipsis added.
        if (name.length > 15)
            holder.nameView.text = name.substring(0, 15)
        else
            holder.nameView.text = name
        holder.deleteButton.setOnClickListener {
            eventTracker.trackEvent("AddUser_DeleteUser")
            deleteListener.onClick(position)
        }
        // Family members hide the charge unless showCharges is true. Every other row shows it only
        // when chargePerUser is nonzero; for example, 50f is shown as "₹50.0".
        if (selectedUsers[position].isFamilyMember && !showCharges) {
            holder.chargePlaceholder.visibility = View.GONE
            holder.chargeAmountView.visibility = View.GONE
        } else {
            if (chargePerUser == 0.0f) {
                holder.chargePlaceholder.visibility = View.GONE
                holder.chargeAmountView.visibility = View.GONE
            } else {
                holder.chargePlaceholder.visibility = View.VISIBLE
                holder.chargeAmountView.visibility = View.VISIBLE
                holder.chargeAmountView.text = "₹$chargePerUser"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedUserViewHolder {
        val view = SelectedUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectedUserViewHolder(view)
    }

    /**
     * Neither setter calls notifyDataSetChanged, so a new amount only shows on rows bound after
     * the call.
     */
    fun setChargeAmount(amount: Float) {
        chargePerUser = amount
    }

    fun setChargePerUserFromSource(amount: Float) {
        chargePerUser = amount
    }


    class SelectedUserViewHolder(private val binding: SelectedUserItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val positionView: TextView = binding.tvUserPosition
        val nameView: TextView = binding.tvUserName
        val deleteButton: ImageView = binding.ivDeleteUser
        val chargePlaceholder: TextView = binding.chargeablePlaceholder
        val chargeAmountView: TextView = binding.chargeableAmount
    }

    interface OnUserDeleteListener {
        fun onClick(position: Int)
    }
}
