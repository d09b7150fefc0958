/*
 * Acts only when scrolling stops, then reports a single position from the LinearLayoutManager. The
 * first completely visible item is preferred. When no item is fully visible, for example wide
 * cards cut off at both edges, the first partly visible one is used instead. Nothing is reported
 * when the list is empty or uses another layout manager.
 */
package scroll

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the position of the card a horizontal list comes to rest on.
 */
class PageSnapScrollListener(
    context: Context,
    private val onPageSelected: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) position = manager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION) onPageSelected(position)
    }
}
