package app.forum.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A post this user may not see (e.g. another member's unapproved post): the row stays empty and
 * takes no space.
 */
class ForumHiddenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind() {
        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
    }
}
