/*
 * Decides how ThreadAdapter's list updates match ThreadDetails entries: both checks need an equal
 * firebaseKey and an equal usersList, so a membership change counts as a different item.
 */
package app.threads.ui

import androidx.recyclerview.widget.DiffUtil
import com.app.nobrokerhood.models.ThreadDetails

// An item flagged for refresh never counts as unchanged
class ThreadDiffCallback : DiffUtil.ItemCallback<ThreadDetails>() {
    /**
     * Because identity and content use the same test, a matching pair is never rebound as changed
     * content.
     */
    override fun areItemsTheSame(oldItem: ThreadDetails, newItem: ThreadDetails): Boolean =
        oldItem.firebaseKey == newItem.firebaseKey &&
                !oldItem.isRefreshDefaultGroupItem &&
                oldItem.usersList == newItem.usersList

    override fun areContentsTheSame(oldItem: ThreadDetails, newItem: ThreadDetails): Boolean =
        oldItem.firebaseKey == newItem.firebaseKey &&
                !oldItem.isRefreshDefaultGroupItem &&
                oldItem.usersList == newItem.usersList
}
