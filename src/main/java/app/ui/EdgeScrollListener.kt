/*
 * Turns a scroll gesture on a RecyclerView into one page request. The gesture detector records the
 * scroll direction, and the intercept hook then sends the neighbouring item position to the
 * listener. After each request, paging turns itself off, and a Handler turns it back on after 1000
 * ms, so one gesture gives one callback.
 */
package app.ui

import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.runCatchingException

class EdgeScrollListener(context: Context, listener: (Int) -> Unit) : RecyclerView.OnItemTouchListener {
    /**
     * This listener receives the raw position and may get -1 or one past the last item. For
     * example, with the first visible item at 0, a scroll towards earlier items sends -1.
     */
    val pageListener: ((Int) -> Unit)? = listener
    /**
     * This flag is public, so outside code can also pause or resume paging.
     */
    var enabled = true
    // Set by the last scroll gesture: true when scrolling towards earlier items.
    private var forward = false
    var gestureDetector: GestureDetector? = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float): Boolean {
            // Only the horizontal distance sets the direction. dX is the previous x minus the
            // current x, so a finger moving right gives dX < 0, and a purely vertical scroll
            // leaves forward false.
            forward = dX < 0
            // Returning true is what makes gestureDetector.onTouchEvent report true at the paging
            // check; fling is left to the superclass.
            return true
        }
    })
        private set

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        runCatchingException {
            // Paging is paused for a second after each page change.
            val runnable = Runnable { enabled = true }
            // A page change is considered only while paging is enabled and the detector handled
            // the event with a true result.
            if (enabled && gestureDetector?.onTouchEvent(e) == true) {
                val upChild = rv.findChildViewUnder(e.x, e.y)
                if (upChild != null) {
                    // A scroll towards earlier items asks for the position before
                    // findFirstVisibleItemPosition(), otherwise the position after
                    // findLastVisibleItemPosition().
                    val position = if (forward) {
                        (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() - 1
                    } else {
                        (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                    }
                    pageListener?.invoke(position)
                    enabled = false
                    forward = false
                    // The no-argument Handler binds to the calling thread's Looper, which for
                    // touch delivery is the main thread.
                    Handler().postDelayed(runnable, 1000)
                }
            }
        }
        // Returning false never claims the touch stream, so the RecyclerView keeps scrolling
        // normally and onTouchEvent here is never called.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
