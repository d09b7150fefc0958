/*
 * Triggers paging from RecyclerView scroll events. After each scroll it asks the subclass whether
 * a load is running or the last page was reached. If neither holds, it calls loadMoreItems once
 * the last item is on screen.
 */
package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)

    val visibleItemCount = layoutManager.childCount;
    val totalItemCount = layoutManager.itemCount;
    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

    if (!isLoading() && !isLastPage()) {
      // Example: 10 children shown from position 15 of 25 gives 25 >= 25, so it loads. A first
      // position of -1, or fewer than 20 items, never loads.
      if (visibleItemCount + firstVisibleItem >= totalItemCount
          && firstVisibleItem >= 0
          && totalItemCount >= 20) {
        loadMoreItems()
      }
    }
  }

  abstract fun isLoading(): Boolean
  abstract fun isLastPage(): Boolean
  abstract fun loadMoreItems()

}
