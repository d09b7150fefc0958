/*
 * A NestedScrollView that leaves mostly sideways drags to its children and tells a listener when a
 * fling has settled and when a finger lifts after scrolling. onInterceptTouchEvent adds up the
 * absolute horizontal and vertical movement since ACTION_DOWN and declines to intercept while the
 * horizontal total is larger. fling arms awaitingStop, and the next onScrollChanged that moves
 * less than 2 px fires onScrollStopped once. hasScrolled is set by any scroll change and cleared
 * when onTouchReleased is delivered.
 */
package com.app.nobrokerhood.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import app.util2.AppLogger
import kotlin.math.abs

class SmartNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {
    private var edgeSlop: Int = 0
    private var onScrollStoppedListener: OnScrollStoppedListener? = null

    init {
        initEdgeSlop(context)
    }

    private fun initEdgeSlop(context: Context) {
        edgeSlop = ViewConfiguration.get(context).scaledEdgeSlop
    }

    private var awaitingStop: Boolean = false
    private var hasScrolled: Boolean = false
    private var totalDeltaX: Float = 0.0f
    private var totalDeltaY: Float = 0.0f
    private var lastTouchX: Float = 0.0f
    private var lastTouchY: Float = 0.0f
    /**
     * This decides whether the scroll view takes over a gesture that started on a child, so
     * returning false here keeps the drag with the child.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val currentTouchX: Float = ev.x
        val currentTouchY: Float = ev.y
        when(ev.action) {
            // Totals restart on each new gesture, so movement from earlier gestures never affects
            // this decision.
            MotionEvent.ACTION_DOWN -> {
                totalDeltaY = 0f
                totalDeltaX = 0f
                lastTouchX = currentTouchX
                lastTouchY = currentTouchY


                computeScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                // Absolute per-event steps are summed, so back-and-forth motion still counts. For
                // example, moves of (10, 3) and then (5, 4) give totals of 15 and 7, and
                // interception is declined.
                totalDeltaX += abs(currentTouchX - lastTouchX);
                totalDeltaY += abs(currentTouchY - lastTouchY);
                lastTouchX = currentTouchX;
                lastTouchY = currentTouchY;

                // Leave mostly horizontal drags to the children.
                if(totalDeltaX > totalDeltaY) return false
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY)

        // Mark that we've actually scrolled.
        hasScrolled = true

        // Look for a moment when the scroll stops. The variable
        // awaitingStop is only set to true in u below.
        if (awaitingStop && abs(scrollY - oldY) < 2) {
            awaitingStop = false
            if(onScrollStoppedListener != null) {
                onScrollStoppedListener!!.onScrollStopped()
            }
        }
    }

    public interface OnScrollStoppedListener {
        fun onScrollStopped()
        fun onTouchReleased()

    }


    /**
     * ACTION_UP reports onTouchReleased only when a scroll change happened since the last report,
     * so a tap without scrolling does not notify the listener.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            MotionEvent.ACTION_SCROLL -> AppLogger.log("WebViewLogs","ACTION_SCROLL")

            MotionEvent.ACTION_UP -> {
                if (onScrollStoppedListener != null && hasScrolled)
                {
                    AppLogger.log("WebViewLogs","ACTION_UP, mScrolled: " + hasScrolled);
                    // Clearing the flag before the callback means a second ACTION_UP without new
                    // scrolling does not report again.
                    hasScrolled = false
                    onScrollStoppedListener!!.onTouchReleased()
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * awaitingStop is only armed by a fling, so a drag that stops without one never triggers
     * onScrollStopped.
     */
    override fun fling(velocityY: Int) {
        super.fling(velocityY)

        // We notify when the scroller stops. See above.
        awaitingStop = true
    }

    /**
     * Passing null removes the listener, and both callbacks then stop firing.
     */
    fun setOnScrollStoppedListener(listener: OnScrollStoppedListener?) {
        onScrollStoppedListener = listener
    }

}
