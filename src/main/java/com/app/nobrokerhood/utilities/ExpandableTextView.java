/*
 * Starts at three lines and, on each tap, toggles between that and no line limit, then tells the
 * listener the new state and the tapped view. The toggle lives in the view's only click listener,
 * so calling setOnClickListener on this view replaces the toggle.
 */
package com.app.nobrokerhood.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown in a few lines that a tap expands to its full length and collapses again; each
 * tap is reported to the OnActionListener with the new state.
 */
public class ExpandableTextView extends AppCompatTextView {
    /**
     * Both the starting height and the collapsed height come from this value.
     */
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded = false;
    private OnActionListener onActionListener;

    public interface OnActionListener {
        void onItemClickListener(boolean isExpanded, View view);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(view -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            if (onActionListener != null) {
                onActionListener.onItemClickListener(expanded, view);
            }
        });
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
