/*
 * Asks subclasses for more items when a scroll brings the last loaded item into view. It stays
 * idle while isLoading or isLastPage is true.
 */
package app.support

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(private var layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount

        val totalItemCount = layoutManager.itemCount

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Example: 10 visible from position 40 of 50 gives 50 ≥ 50 and loads. An empty list
        // reports position -1 and is skipped. isLoading must turn true at once, because this check
        // runs on every scroll event.
        if (!isLoading() && !isLastPage() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
            Log.d("Pagination Scrooler", "onScrolled: loading more items")
            loadMoreItems()
        }
    }

    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean

    /** The number of pages, where a list knows it; paging itself stops on isLastPage. */
    open fun getTotalPageCount(): Int = 1

    protected abstract fun loadMoreItems()
}
