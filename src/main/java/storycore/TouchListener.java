/*
 * Passes every touch both to a GestureDetector and to handleTouch. The event counts as consumed
 * when either of them consumes it. The tap and fling hooks and handleTouch are empty here and are
 * meant to be overridden. A fling counts only when its vertical travel is at least 120 pixels and
 * greater than its horizontal travel.
 */
package storycore;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the story player's tap areas: a tap calls onTap with the touched view, a
 * fling upwards onSwipe and a fling downwards onDismiss. Every event is also handed to
 * handleTouch.
 */
public class TouchListener implements View.OnTouchListener {
    private static final int MIN_FLING_DISTANCE = 120;

    private final GestureDetector gestureDetector;
    /**
     * Set on every onTouch before the detector runs, so onSingleTapUp reports the view that
     * received the touch.
     */
    private View touchedView;

    public TouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(touchedView);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the down event, and then no fling
                // is reported.
                if (e1 == null) return false;
                float dy = e2.getY() - e1.getY();
                // For example, dy -200 with dx 50 is an upward fling and calls onSwipe. dy 100 is
                // too short, and dy 150 with dx 180 is mostly sideways, so both are ignored.
                if (Math.abs(dy) < MIN_FLING_DISTANCE || Math.abs(dy) < Math.abs(e2.getX() - e1.getX()))
                    return false;
                if (dy < 0) onSwipe();
                else onDismiss();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = view;
        boolean gesture = gestureDetector.onTouchEvent(event);
        // handleTouch is always called because it comes first in the expression, and the
        // detector's result was already computed above.
        return handleTouch(view, event) || gesture;
    }

    public void onTap(View v) {
    }

    public void onDismiss() {
    }

    public void onSwipe() {
    }

    public boolean handleTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
