/*
 * Checks a view through getLocalVisibleRect, which writes into bounds. Any exception is logged and
 * the view is treated as visible.
 */
package app.support

import android.graphics.Rect
import android.view.View
import app.util2.AppLogger
import com.app.nobrokerhood.utilities.SmartNestedScrollView

fun View.isPartiallyOrFullyVisible(scrollView: SmartNestedScrollView): Boolean {
    return try {
        val bounds = Rect()
        scrollView.getHitRect(bounds)
        getLocalVisibleRect(bounds)
    } catch (e: Exception) {
        AppLogger.w("isPartiallyOrFullyVisible", e.message)
        true
    }
}
