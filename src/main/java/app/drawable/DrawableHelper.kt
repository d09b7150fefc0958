/*
 * Groups bind, unbind and refresh operations, each taking a DrawableCallback with the Drawable it
 * concerns.
 */
package app.drawable

import android.graphics.drawable.Drawable

object DrawableHelper {
    fun bindDrawable(callback: DrawableCallback, drawable: Drawable): Unit {
    }

    fun unbindDrawable(callback: DrawableCallback, drawable: Drawable): Unit {
    }

    fun refreshDrawable(callback: DrawableCallback, drawable: Drawable): Unit {
    }
}
