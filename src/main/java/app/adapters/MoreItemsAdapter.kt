/*
 * Renders a menu in which each MoreItem becomes an icon-and-label row, except items whose action
 * is "FOOTER", which become a footer row with nothing bound. The item's action picks the row type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder sets icon, tint, label
 * and click handler in that order. A row tap goes through dispatchAction to the OnActionListener:
 * openHybrid when the item has a non-blank url, openAction otherwise. setItems swaps the list
 * reference and redraws every row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.MoreItem
import com.bumptech.glide.Glide
import databinding.FooterLayoutBinding
import app.databinding.ImageTextRowBinding
import app.util2.AppLogger
import app.util2.AppUtils

import app.util2.DoorUtilities
class MoreItemsAdapter(
    private var context: Context,
    private var items: List<MoreItem>,
    private val listener: OnActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type to differentiate between regular items and footer
    enum class ViewType {
        NORMAL, FOOTER
    }

    // Click listener for handling item actions
    interface OnActionListener {
        /**
         * Receives items whose url is null or blank.
         */
        fun openAction(item: MoreItem)
        /**
         * Receives items with a non-blank url.
         */
        fun openHybrid(item: MoreItem)
    }

    /* ------------------------------------------------------------- */
    /* --------------------  ViewHolders  -------------------------- */

    /**
     * ViewHolder for normal menu items
     */
    inner class MoreItemViewHolder(val binding: ImageTextRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * ViewHolder for the footer row
     */
    inner class FooterViewHolder(private val binding: FooterLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    /* ------------------------------------------------------------- */
    /* ---------------------  Adapter overrides  ------------------- */

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // ViewType ordinals serve as view type ids; example: action "FOOTER" gives 1, any other
        // action gives 0.
        return if (items[position].action == "FOOTER") ViewType.FOOTER.ordinal
        else ViewType.NORMAL.ordinal
    }

    fun setItems(navItems: List<MoreItem>) {
        // Keeps the given list itself, not a copy.
        items = navItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is logged and the row stays partly bound rather than
        // crashing the list.
        try {
            // Footer rows return before binding, and so does any holder that is not a
            // MoreItemViewHolder, so only normal rows get icon, label and click.
            val moreItem = items[position]

            /* -------- Footer binding -------- */
            if (moreItem.action.equals("FOOTER") && holder is FooterViewHolder) return

            /* -------- Regular item binding -------- */
            if (holder !is MoreItemViewHolder) return

            /* 1) Icon: network or local drawable */
            AppLogger.debug("moreItem", "" + moreItem.iconUrl)
            // A non-blank value starting with "http" is loaded as a remote image; any other value
            // is passed to getIconResId as a local icon key.
            if (!moreItem.iconUrl.isBlank()
                && moreItem.iconUrl.startsWith("http")
            ) {
                Glide.with(holder.binding.icon)
                    .load(moreItem.iconUrl)
                    .into(holder.binding.icon)
            } else {
                holder.binding.icon.setImageResource(
                    DoorUtilities.getInstance().getIconResId(moreItem.iconUrl)
                )
            }

            /* 2) Tint certain menu icons with primary color */
            if (moreItem.iconUrl.contentEquals("share") ||
                moreItem.iconUrl.contentEquals("how_it_works") ||
                moreItem.iconUrl.contentEquals("settings") ||
                moreItem.iconUrl.contentEquals("version") ||
                moreItem.iconUrl.contentEquals("logout") ||
                moreItem.iconUrl.contentEquals("ic_notifications_black_24dp")
            ) {
                // These keys do not start with "http", so they are the local icons resolved by
                // getIconResId above that get the primary-color tint.
                holder.binding.icon.setColorFilter(
                    context.let {
                        ContextCompat.getColor(
                            it,
                            R.color.primaryColor
                        )
                    }
                )
            }

            /* 3) Special case for training_feedback icon */
            if (moreItem.iconUrl.contentEquals("training_feedback"))
                // Runs after the icon was set above, so for this key this drawable replaces
                // whatever getIconResId returned.
                holder.binding.icon.setImageResource(R.drawable.ic_training_feedback)

            /* 4) Set item label */
            holder.binding.label.text = moreItem.title

            /* 5) Version item override */
            if (moreItem.action.equals("VERSION") &&
                moreItem.action.equals("VERSION")
            )
                // For a VERSION action the title set just before is overwritten with a fixed
                // version text.
                holder.binding.label.text = "Version 3.4.36"

            /* 6) Click handling inside container */
            holder.binding.container.setOnClickListener { dispatchAction(moreItem) }

        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /* ------------------------------------------------------------- */
    /* -----------------------  View creation ---------------------- */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type other than NORMAL gets a footer, which matches the two values
        // getItemViewType returns.
        return if (viewType == ViewType.NORMAL.ordinal) {
            val binding = ImageTextRowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            MoreItemViewHolder(binding)
        } else {
            val binding = FooterLayoutBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            FooterViewHolder(binding)
        }
    }

    /* ------------------------------------------------------------- */
    /* ---------------------  Helpers / Dispatch ------------------- */

    /**
     * Handle menu item action — either native action or hybrid URL.
     */
    private fun dispatchAction(item: MoreItem) {
        // Example: a url of "" or "  " goes to openAction, while any non-blank url goes to
        // openHybrid.
        if (item.url != null && !item.url.isBlank()) {
            listener.openHybrid(item)
        } else {
            listener.openAction(item)
        }
    }
}
