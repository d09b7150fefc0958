/*
 * Shows a possibly null list of AdditionalUser rows in a RecyclerView, handing each user to its
 * row's data binding through the `user` variable. A null list counts as zero rows, so nothing is
 * shown.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.AdditionalUser
import app.databinding.AdditionalUserBinding

class AdditionalUsersAdapter(private val users: List<AdditionalUser>?) : RecyclerView.Adapter<AdditionalUsersAdapter.AdditionalUserViewHolder>() {
    override fun getItemCount() = users?.size ?: 0
    override fun onBindViewHolder(
        holder: AdditionalUserViewHolder,
        position: Int
    ) {
        holder.bind(users?.get(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdditionalUserViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflates with no parent, so the root's layout_* attributes in the row layout are not
        // applied.
        val view: AdditionalUserBinding = AdditionalUserBinding.inflate(layoutInflater)
        return AdditionalUserViewHolder(view)
    }

    inner class AdditionalUserViewHolder(private val binding: AdditionalUserBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AdditionalUser?) {
            // A null item leaves the binding as it was, so a recycled row keeps its earlier user.
            item?.let {
                binding.user = item
            }
        }

    }
}
