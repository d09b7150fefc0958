/*
 * Scrolls the fragment's group carousel back to its first card whenever the adapter reports
 * inserted items, whatever their position. ForumFragment registers it on its ThreadAdapter when
 * the carousel is set up.
 */
package app.forum;

import androidx.recyclerview.widget.RecyclerView;

class ScrollToTopObserver extends RecyclerView.AdapterDataObserver {

    final ForumFragment fragment;

    ScrollToTopObserver(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if (itemCount > 0) {
            final int firstVisiblePosition = 0;
            fragment.groupRecycler.smoothScrollToPosition(firstVisiblePosition);
        }
    }
}
