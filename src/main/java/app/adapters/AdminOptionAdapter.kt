/*
 * Shows admin menu options as rows with an icon, a title and an optional count badge, and sends
 * taps to an AdminOptionActionListener. onBindViewHolder reads the item at the position, picks
 * between a remote icon and a local drawable, and wires the row click to dispatchItem.
 * dispatchItem calls onOpenUrl when the item has a usable url and onSelect otherwise. setItems
 * swaps the whole backing list and redraws every row. Errors while binding are caught and logged,
 * so a bad item leaves its row partly bound instead of crashing the list.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AdminOptionItemBinding
import app.util2.AppLogger
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.AdminOptionItem
import com.bumptech.glide.Glide

class AdminOptionAdapter(
    private val context: Context,
    private var adminOptionItems: List<AdminOptionItem>,
    private val onActionListener: AdminOptionActionListener,
) : RecyclerView.Adapter<AdminOptionAdapter.AdminOptionViewHolder>() {

    /**
     * Callbacks for row taps; dispatchItem calls exactly one of them per tap.
     */
    interface AdminOptionActionListener {
        fun onSelect(item: AdminOptionItem)
        fun onOpenUrl(item: AdminOptionItem)
    }

    inner class AdminOptionViewHolder(val itemBinding: AdminOptionItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminOptionViewHolder {
        val binding = AdminOptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AdminOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AdminOptionViewHolder, position: Int) {
        try {
            val adminOptionItem = adminOptionItems[position]

            // An iconUrl that is non-blank and starts with "http" is loaded from the network with
            // Glide. Any other value, including an empty one, is treated as a key that
            // DoorUtilities maps to a local drawable resource.
            if (!adminOptionItem.iconUrl.isBlank() && adminOptionItem.iconUrl.startsWith("http"))
                Glide.with(holder.itemBinding.iconImage)
                    .load(adminOptionItem.iconUrl)
                    .into(holder.itemBinding.iconImage)
            else
                holder.itemBinding.iconImage
                    .setImageResource(
                        DoorUtilities.getInstance().getNotificationIconRes(
                            adminOptionItem.iconUrl
                        )
                    )

            // Only these five built-in icon keys are tinted grey. contentEquals is case-sensitive,
            // so "Logout" would not match.
            if (adminOptionItem.iconUrl.contentEquals("share") ||
                adminOptionItem.iconUrl.contentEquals("how_it_works") ||
                adminOptionItem.iconUrl.contentEquals("settings") ||
                adminOptionItem.iconUrl.contentEquals("version") ||
                adminOptionItem.iconUrl.contentEquals("logout")
            ) {
                holder.itemBinding.iconImage.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.grey
                    )
                )
            }

            when {
                // The badge shows only for a non-null, non-empty count other than "0". For
                // example, "3" shows "3", while null, "" and "0" set GONE so the view takes no
                // space.
                !adminOptionItem.count.isNullOrEmpty() && !adminOptionItem.count.equals("0", true) -> {
                    holder.itemBinding.countText.visibility = View.VISIBLE
                    holder.itemBinding.countText.text = adminOptionItem.count
                }
                else -> {
                    holder.itemBinding.countText.visibility = View.GONE
                }
            }
            holder.itemBinding.titleText.text = adminOptionItem.title

            // The listener is set again on every bind, so a recycled row dispatches the item it
            // currently shows.
            holder.itemBinding.itemLayout.setOnClickListener {
                dispatchItem(adminOptionItem)
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    override fun getItemCount(): Int {
        return adminOptionItems.size
    }

    /**
     * A url that is null or only whitespace counts as absent; for example, a url of " " goes to
     * onSelect.
     */
    private fun dispatchItem(item: AdminOptionItem) {
        when {
            item.url != null && !item.url.isBlank() -> onActionListener.onOpenUrl(item)
            else -> onActionListener.onSelect(item)
        }
    }

    /**
     * The new list is stored by reference, and every row is rebound without per-item change
     * animations.
     */
    fun setItems(navItems: List<AdminOptionItem>) {
        this.adminOptionItems = navItems
        notifyDataSetChanged()
    }
}
