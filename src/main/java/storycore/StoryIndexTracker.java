/*
 * Holds one mutable index that starts at NONE and is changed only by select. getInitialIndex
 * always returns NONE, whatever has been selected.
 */
package storycore;

import android.content.Context;

/**
 * Keeps the index of the story on screen. Before any story is shown it stands before the first
 * one (-1), so the player starts at story 0.
 */
public class StoryIndexTracker {
    private static final int NONE = -1;

    private int index = NONE;

    public StoryIndexTracker(Context context) {
    }

    /** The index the player starts after. */
    public int getInitialIndex() {
        return NONE;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Any int is stored as given, with no range check.
     */
    public void select(int index) {
        this.index = index;
    }
}
