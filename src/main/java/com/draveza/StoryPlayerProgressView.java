/*
 * Draws one horizontal progress bar per story and animates them in turn with a single
 * ValueAnimator. start rebuilds the bars only when the count changes, then calls play. play fills
 * every earlier bar, empties the later ones, and animates the current bar from 0 to MAX over
 * singleStoryDisplayTime. An animation that ends without being cancelled chains to the next
 * position, or tells the listener the stories are finished after the last bar. reset, pause and
 * resume act on the current animator.
 */
package com.draveza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of bars, one per story. The bar of the story on screen fills over its display time, then
 * the next story starts; after the last one the listener is told that the stories are finished.
 */
public class StoryPlayerProgressView extends LinearLayout {

    public interface StoryChangeListener {
        void onStoryChanged(int index);

        void onStoriesFinished();
    }

    /**
     * Progress scale of every bar; the animator runs from 0 to this value, so a bar is full
     * exactly when its story's time is up.
     */
    private static final int MAX = 1000;

    private final List<ProgressBar> bars = new ArrayList<>();
    private StoryChangeListener listener;
    private ValueAnimator animator;
    /**
     * play reads this when it builds each animator, so a value from setSingleStoryDisplayTime
     * takes effect only for the next story that starts.
     */
    private long singleStoryDisplayTime;

    public StoryPlayerProgressView(Context context) {
        this(context, null);
    }

    public StoryPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoryPlayerListener(StoryChangeListener listener) {
        this.listener = listener;
    }

    /** Display time, in milliseconds, of the story that starts next. */
    public void setSingleStoryDisplayTime(long displayTime) {
        singleStoryDisplayTime = displayTime;
    }

    /** Shows count bars and starts the story after index, for displayTime milliseconds. */
    public void start(int count, int index, long displayTime) {
        // Cancels any running animator first; its listener sees the cancel and does not chain to
        // another story.
        reset();
        // Bars are reused when the count is unchanged, and play resets their progress anyway.
        if (bars.size() != count) {
            removeAllViews();
            bars.clear();
            for (int i = 0; i < count; i++) {
                ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(MAX);
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(2, 0, 2, 0);
                addView(bar, params);
                bars.add(bar);
            }
        }
        singleStoryDisplayTime = displayTime;
        // index is the story already shown, so playback begins at index + 1, and index must be
        // below count - 1 because that position is read from bars. For example, start(5, -1, 3000)
        // begins with the first of five bars.
        play(index + 1);
    }

    private void play(final int position) {
        for (int i = 0; i < bars.size(); i++) {
            // Bars before position show full and the rest show empty. For example, position 2 of 4
            // gives MAX, MAX, 0, 0 before the third bar starts animating.
            bars.get(i).setProgress(i < position ? MAX : 0);
        }
        final ProgressBar bar = bars.get(position);
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(singleStoryDisplayTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> bar.setProgress((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // A flag per animator: Animator calls onAnimationEnd after onAnimationCancel, and this
            // flag keeps a cancelled story from advancing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                if (position + 1 < bars.size()) {
                    // Chaining from the end callback means each story starts only after the
                    // previous one ran for its full duration.
                    play(position + 1);
                } else if (listener != null) {
                    listener.onStoriesFinished();
                }
            }
        });
        animator.start();
        // The listener hears about each new story, chained ones included, after its animator has
        // started.
        if (listener != null) listener.onStoryChanged(position);
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field makes later pause and resume calls do nothing until the next
            // start.
            animator = null;
        }
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void resume() {
        if (animator != null) animator.resume();
    }
}
