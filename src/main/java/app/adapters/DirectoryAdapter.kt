/*
 * Shows directory entries as cards with an icon and a title, and passes taps back to the supplied
 * listener. When the icon string starts with "http", Glide loads it as a URL. Otherwise the same
 * string is handed to DoorUtilities, which returns a local drawable resource. A tap calls
 * onLinkClick when the entry has a non-blank url and onItemSelected when it does not. updateItems
 * swaps in a new list and redraws every row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDirectoryBinding
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.bumptech.glide.Glide
import com.app.nobrokerhood.models.DirectoryItem

class DirectoryAdapter(private var context: Context,
                       private var directoryItems: List<DirectoryItem>,
                       private val listener: DirectoryAdapter.DirectoryClickListener)
    : RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder>() {

    /**
     * A null url and a blank url both count as having no link, so either case goes to
     * onItemSelected.
     */
    private fun openItem(item: DirectoryItem) {
        if (item.url != null && !item.url.isBlank()) {
            listener.onLinkClick(item)
        } else {
            listener.onItemSelected(item)
        }
    }
    override fun getItemCount(): Int {
        return directoryItems.size
    }

    override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
        // Any exception while binding is logged and swallowed, such as a failed icon lookup. The
        // row then stays as far as binding got, and one bad entry cannot crash the whole list.
        try {
            val item = directoryItems[position]
            if (!item.iconUrl.isBlank() && item.iconUrl.startsWith("http")) {
                val iconUrl = item.iconUrl
                Glide.with(holder.binding.iconView).load(iconUrl).into(holder.binding.iconView)
            } else {
                holder.binding.iconView.setImageResource(
                        DoorUtilities.getInstance().getDirectoryIcon(item.iconUrl))
            }
            holder.binding.titleView.text = item.title
            // The click listener is replaced on every bind, so a recycled card always opens the
            // item now at its position.
            holder.binding.cardView.setOnClickListener { openItem(item) }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
        val view =
                ItemDirectoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DirectoryViewHolder(view)

    }

    /**
     * The adapter keeps the caller's list reference as it is. Since no diff is computed, every
     * visible row is rebound.
     */
    fun updateItems(navItems: List<DirectoryItem>) {
        directoryItems = navItems
        notifyDataSetChanged()
    }

    inner class DirectoryViewHolder(val binding: ItemDirectoryBinding) :
            RecyclerView.ViewHolder(binding.root)

    interface DirectoryClickListener {
        fun onItemSelected(source: DirectoryItem)
        fun onLinkClick(source: DirectoryItem)
    }

}
