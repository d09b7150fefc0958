/*
 * Triggers paging of a vertical list from scroll events. Each scroll compares the layout manager's
 * item count with the count last seen to tell whether a page has arrived, the list was reset, or a
 * new page should be asked for.
 */
package utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of an endless list: when the last rows come into view and no page is loading,
 * onLoadMore asks for the next page.
 */
public abstract class RecyclerViewEndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts as true, so the first growth of the list (the initial page) counts as a finished load
     * rather than a reason to request more.
     */
    private boolean loading = true;

    public RecyclerViewEndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A shrinking count means the list was cleared or replaced, so paging restarts at 1; an
        // empty list counts as still loading until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Only downward scrolls count. With 20 items and last visible index 17, 17 + 3 = 20 is not
        // above 20, so nothing happens; at index 18 it is, and page 2 is requested.
        if (!loading && dy > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
