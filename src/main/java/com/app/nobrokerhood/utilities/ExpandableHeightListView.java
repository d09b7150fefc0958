/*
 * When expanded, measures with a huge AT_MOST height so the list takes the height of all its rows,
 * and turns nested scrolling off so the scrolling parent does the scrolling. Collapsed, it
 * measures as asked.
 */
package com.app.nobrokerhood.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that, once expanded, measures to the full height of its rows so that it can sit inside a
 * scrolling parent.
 */
public class ExpandableHeightListView extends RecyclerView {
    private boolean expanded = false;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setNestedScrollingEnabled(!expanded);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (expanded) {
            // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits yet exceeds any screen, so
            // only the rows bound the height.
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
