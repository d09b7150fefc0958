/*
 * Declares show, hide and change notifications, each receiving the affected Drawable.
 */
package app.drawable

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onDrawableShown(drawable: Drawable)

    fun onDrawableHidden(drawable: Drawable)

    fun onDrawableChanged(drawable: Drawable)
}
