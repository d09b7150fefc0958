/*
 * A custom View that draws and edits a minThumbValue..maxThumbValue range over 0..max. Setters
 * store values and invalidate, and onDraw maps each value to pixels through xOf. onTouchEvent
 * grabs the nearer handle on ACTION_DOWN and moves it on ACTION_MOVE inside the minRange and
 * maxRange limits. It tells the SeekBarChangeListener when seeking starts, when the values change
 * and when seeking stops, with selectedThumb carrying the grabbed handle from the down event to
 * the up event.
 */
package com.app.nobrokerhood.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over a video's length (in seconds) with two handles that select the part to keep. The
 * selection is at least minRange and at most maxRange long. A ticker line shows the playhead.
 */
public class VideoRangeSeekBar extends View {

    /** Callbacks for the user's dragging of a handle. */
    public interface SeekBarChangeListener {
        void onStartedSeeking();

        void onStoppedSeeking();

        void onValueChanged(int minValue, int maxValue);
    }

    /**
     * Which handle the current gesture holds; THUMB_NONE between gestures.
     */
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private int max = 100;
    private int minRange = 1;
    /**
     * No upper limit by default. The max handle's clamp uses long arithmetic, so minThumbValue
     * plus this cannot overflow.
     */
    private int maxRange = Integer.MAX_VALUE;
    private int minThumbValue = 0;
    private int maxThumbValue = 100;
    /**
     * Negative means hidden, as it starts.
     */
    private float ticker = -1f;
    private int selectedThumb = THUMB_NONE;
    private SeekBarChangeListener seekBarChangeListener;

    public VideoRangeSeekBar(Context context) {
        this(context, null);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.parseColor("#009587"));
        thumbPaint.setColor(Color.parseColor("#00695C"));
        tickerPaint.setColor(Color.WHITE);
        tickerPaint.setStrokeWidth(2 * density);
    }

    public int getMax() {
        return max;
    }

    /** Sets the length and selects all of it. */
    public void setMax(int max) {
        // At least 1, so xOf never divides by zero.
        this.max = Math.max(max, 1);
        minThumbValue = 0;
        maxThumbValue = this.max;
        invalidate();
    }

    public int getMinRange() {
        return minRange;
    }

    public void setMinRange(int minRange) {
        // Raised to at least 1. It is the smallest gap a drag leaves between the handles, unless
        // maxRange is smaller.
        this.minRange = Math.max(minRange, 1);
    }

    public void setMaxRange(int maxRange) {
        // Stored as given, with no clamp.
        this.maxRange = maxRange;
    }

    /** Selects min..max without calling the listener. */
    public void setThumbValues(int minValue, int maxValue) {
        // Stored as given, so the caller keeps 0 <= min <= max <= getMax(), since drags start from
        // these values.
        minThumbValue = minValue;
        maxThumbValue = maxValue;
        invalidate();
    }

    /** Puts the playhead at the given second; a negative value hides it. */
    public void setTicker(float seconds) {
        ticker = seconds;
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is honoured; otherwise the bar is 40 dp tall.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (40 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float xOf(float value) {
        // Both ends are inset by a handle's width, so handles drawn outside the selection stay
        // inside the padding. At density 2, width 1000 px and no padding, left is 16 and the
        // usable width is 968. Value 50 of max 100 then lands at 16 + 484 = 500.
        float left = getPaddingLeft() + thumbWidth();
        float width = getWidth() - getPaddingRight() - thumbWidth() - left;
        return left + value / max * width;
    }

    private float thumbWidth() {
        return 8 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float minX = xOf(minThumbValue);
        float maxX = xOf(maxThumbValue);
        // Drawn back to front: the full track, the selected span, the two handles just outside its
        // edges, then the playhead on top.
        canvas.drawRect(xOf(0), top, xOf(max), bottom, trackPaint);
        canvas.drawRect(minX, top, maxX, bottom, selectedPaint);
        canvas.drawRect(minX - thumbWidth(), top, minX, bottom, thumbPaint);
        canvas.drawRect(maxX, top, maxX + thumbWidth(), bottom, thumbPaint);
        if (ticker >= 0) {
            // A playhead past the end is drawn at the end.
            float x = xOf(Math.min(ticker, max));
            canvas.drawLine(x, top, x, bottom, tickerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = xOf(0);
        float right = xOf(max);
        // The touch x is clamped to the track and scaled back to a value. With the 16..984 track
        // above and max 100, x = 258 gives round(242 / 968 * 100) = 25.
        int value = Math.round((Math.min(Math.max(event.getX(), left), right) - left) / (right - left) * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touchRadius = 24 * density;
                float toMin = Math.abs(event.getX() - xOf(minThumbValue));
                float toMax = Math.abs(event.getX() - xOf(maxThumbValue));
                // Touches farther than 24 dp from both handles return false, so the rest of that
                // gesture is not delivered here.
                if (Math.min(toMin, toMax) > touchRadius) {
                    return false;
                }
                // On a tie, as when both handles sit together, the min handle is taken.
                selectedThumb = toMin <= toMax ? THUMB_MIN : THUMB_MAX;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartedSeeking();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == THUMB_NONE) {
                    return false;
                }
                int oldMin = minThumbValue;
                int oldMax = maxThumbValue;
                if (selectedThumb == THUMB_MIN) {
                    int lowest = Math.max(0, maxThumbValue - maxRange);
                    // The min handle stays at least minRange below the max handle, no more than
                    // maxRange below it, and never below 0. With the max handle at 60, minRange 5
                    // and maxRange 30, it moves within 30..55. If the limits conflict, the
                    // maxRange bound wins.
                    minThumbValue = Math.max(lowest, Math.min(value, maxThumbValue - minRange));
                } else {
                    long highest = Math.min((long) max, (long) minThumbValue + maxRange);
                    // Mirror of the min case. With the min handle at 10, max 100, minRange 5 and
                    // maxRange 30, the max handle moves within 15..40, and a drag to 80 stops at
                    // 40.
                    maxThumbValue = (int) Math.min(highest, Math.max(value, minThumbValue + minRange));
                }
                // The listener hears only real changes, not every move event.
                if (oldMin != minThumbValue || oldMax != maxThumbValue) {
                    invalidate();
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onValueChanged(minThumbValue, maxThumbValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selectedThumb == THUMB_NONE) {
                    return false;
                }
                // Cleared so the next gesture must grab a handle again.
                selectedThumb = THUMB_NONE;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStoppedSeeking();
                }
                return true;
            default:
                return false;
        }
    }
}
