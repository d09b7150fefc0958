/*
 * Vertical scrolling is gated by a flag that callers toggle at runtime.
 */
package com.app.nobrokerhood;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose scrolling can be switched off (e.g. while the forum loads more posts).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts as true, so the list scrolls until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold: the flag and the base check, which is false for a horizontal
        // layout.
        return scrollEnabled && super.canScrollVertically();
    }
}
