/*
 * Shows profile options as rows with an icon, a title and a count badge, and sends a tap either to
 * a hybrid page or to a native action. setOptions swaps in a new list and redraws all rows.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileOptionItemBinding
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.models.ProfileOptionItem
import com.bumptech.glide.Glide

class ProfileOptionsAdapter
    (
    private val context: Context,
    private var options: List<ProfileOptionItem>,
    private val listener: OnProfileOptionActionListener
) : RecyclerView.Adapter<ProfileOptionsAdapter.ProfileOptionViewHolder>() {

    interface OnProfileOptionActionListener {
        fun openAction(option: ProfileOptionItem)
        fun openHybrid(option: ProfileOptionItem)
    }

    // Keeps the caller's list reference rather than a copy, then redraws every row.
    fun setOptions(navItems: List<ProfileOptionItem>) {
        this.options = navItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: ProfileOptionViewHolder, position: Int) {
        // Any exception while binding is logged and swallowed, which can leave a row partly filled
        // from its previous use.
        try {
            val option = options[position]
            // Load icon dynamically (URL or local drawable)
            if (!option.iconUrl.isBlank() &&
                option.iconUrl.startsWith("http")
            ) {
                Glide.with(holder.binding.icon)
                    .load(option.iconUrl)
                    .into(
                        holder.binding.icon
                    )
            } else {
                holder.binding.icon
                    .setImageResource(
                        DoorUtilities.getInstance().getProfileOptionIcon(option.iconUrl)
                    )
            }
            // Show/hide count badge
            if (TextUtils.isEmpty(option.count) || option.count.equals("0", true)) {
                holder.binding.count.visibility = View.GONE
            } else {
                holder.binding.count.visibility = View.VISIBLE
                holder.binding.count.text = option.count
            }
            holder.binding.title.text = option.title
            // Handle click
            holder.binding.root.setOnClickListener { dispatchOption(option) }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    // A non-blank url chooses openHybrid; a null or blank url falls back to openAction.
    private fun dispatchOption(option: ProfileOptionItem) {
        if (option.url != null && !option.url!!.isBlank()) listener.openHybrid(option)
        else listener.openAction(option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileOptionViewHolder {
        val binding = ProfileOptionItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ProfileOptionViewHolder(binding)
    }

    inner class ProfileOptionViewHolder(
        val binding: ProfileOptionItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
