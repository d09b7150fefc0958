/*
 * Sets per-item offsets for a RecyclerView. Sides get fixed insets. Each neighbouring item gives
 * half of the top or bottom gap, while the first and last items get their own outer gap.
 */
package com.app.nobrokerhood.facilities.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around the cards of a list: the edges of each card, and a larger space above the first
 * card and below the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int left;
    private final int bottom;
    private final int right;
    private final int firstTop;
    private final int lastBottom;

    public SpacingItemDecoration(int top, int left, int bottom, int right, int firstTop, int lastBottom) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.firstTop = firstTop;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = left;
        outRect.right = right;
        // Halving means two neighbours add up to the full gap: with top 16 and bottom 16, items
        // meet 8 + 8 = 16 apart, while item 0 uses firstTop in full.
        outRect.top = position == 0 ? firstTop : top / 2;
        outRect.bottom = position == count - 1 ? lastBottom : bottom / 2;
    }
}
