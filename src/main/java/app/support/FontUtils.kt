/*
 * Null-tolerant extension helpers for text views, views and drawables. Each returns early on a
 * null receiver or argument, then changes styling, compound drawables, touch area, size,
 * visibility or parent in place. The functions share no state, and setHeight only delegates to
 * setSize.
 */
@file:JvmName("FontUtils")

package app.support

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.DoorUtilities
import com.app.nobrokerhood.R

/**
 * A null receiver or style -1 leaves the text unchanged; 1, 2 and 3 pick bold, medium and
 * semibold, and any other value, such as 0, falls back to regular.
 */
fun TextView?.setTextStyle(style: Int) {
    if (this != null && style != -1) {
        when (style) {
            1 -> {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Text_Bold
                )
            }

            2 -> {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Text_Medium
                )
            }

            3 -> {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Text_SemiBold
                )
            }

            else -> {
                TextViewCompat.setTextAppearance(
                    this,
                    R.style.Text_Regular
                )
            }
        }
    }
}

/**
 * index counts the RecyclerView's currently attached children, not adapter positions, so a row
 * that is off screen or not yet laid out gives null and nothing scrolls; a null or negative index
 * also does nothing.
 */
fun RecyclerView?.scrollToChild(index: Int?, scrollView: NestedScrollView?) {
    this ?: return
    scrollView?:return
    index?.let {
        if (it < 0)
            return
        getChildAt(it)?.let {
            // y is measured from the RecyclerView's own top and is passed unchanged as the
            // NestedScrollView offset.
            val yPos = it.y
            scrollView.fling(0)
            scrollView.scrollTo(0, yPos.toInt())
        }
    }
}

fun TextView?.clearCompoundDrawables() {
    this ?: return
    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}

/**
 * A null argument keeps the drawable already on that side, so this can add or replace sides but
 * never remove one; clearCompoundDrawables removes them all.
 */
fun TextView?.setCompoundDrawables(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null
) {
    this ?: return
    // compoundDrawables is ordered left, top, right, bottom, the same order the setter below
    // takes.
    val currentDrawables = this.compoundDrawables
    this.setCompoundDrawablesWithIntrinsicBounds(
        start ?: currentDrawables[0],
        top ?: currentDrawables[1],
        end ?: currentDrawables[2],
        bottom ?: currentDrawables[3]
    )
}


/**
 * The dp value is converted with the system display metrics: 8 dp at density 2.0 gives 16 px, so
 * the hit area grows 16 px on each side, 32 px wider and taller.
 */
fun View?.expandTouchArea(expandBy: Float?) {
    this ?: return
    expandBy?.let {
        val actualExtendSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it,
            Resources.getSystem().displayMetrics
        ).toInt()

        val parent = this.parent as View
        // Posting defers reading the hit rect to a later main-thread turn, after queued layout
        // work has set this view's bounds.
        parent.post {
            val rect = Rect()
            this.getHitRect(rect)
            rect.top -= actualExtendSize
            rect.left -= actualExtendSize
            rect.bottom += actualExtendSize
            rect.right += actualExtendSize

            // A parent holds a single TouchDelegate, so the last call for any child of this parent
            // replaces earlier ones.
            parent.touchDelegate = TouchDelegate(rect, this);
        }
    }
}

fun setVisibleOrGone(view: View?, visible: Boolean) {
    view ?: return
    // GONE also frees the view's layout space, unlike INVISIBLE.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * A null dimension is left as it is; each non-null one goes through DoorUtilities.dpToPx and is
 * truncated to Int. Assigning layoutParams back makes the view lay out again.
 */
fun View?.setSize(height: Int? = -2, width: Int? = -1) {
    this ?: return
    val layoutParams = this.layoutParams
    width?.let {
        layoutParams.width = DoorUtilities.dpToPx(it).toInt()
    }
    height?.let {
        layoutParams.height = DoorUtilities.dpToPx(it).toInt()
    }
    this.layoutParams = layoutParams
}

fun View?.setHeight(height: Int?) {
    // Passing a null width keeps the current width.
    setSize(height, null)
}

fun Drawable?.applyTint(color: Int) {
    this ?: return
    // SRC_IN keeps the drawable's alpha shape and paints every opaque pixel in the given color.
    setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
}

fun View?.removeFromParent() {
    this ?: return
    // If there is no parent, or the parent is not a ViewGroup, nothing happens.
    val v = this.parent as? ViewGroup ?: return
    v.removeView(this)
}
