/*
 * Matches menu items by name for list diffing. Content equality also compares only the name, so an
 * item whose other fields change under the same name counts as unchanged.
 */
package app.homemenu

import androidx.recyclerview.widget.DiffUtil
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuItem

class HomeMenuDiffCallback : DiffUtil.ItemCallback<HomeMenuItem>() {
    override fun areItemsTheSame(oldItem: HomeMenuItem, newItem: HomeMenuItem): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: HomeMenuItem, newItem: HomeMenuItem): Boolean {
        return oldItem.name == newItem.name
    }
}
