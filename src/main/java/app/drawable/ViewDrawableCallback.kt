/*
 * Adds to DrawableCallback the View that the callbacks concern.
 */
package app.drawable

import android.view.View

/**
 * Covariant in T, so a ViewDrawableCallback<TextView> can be passed where a
 * ViewDrawableCallback<View> is expected.
 */
interface ViewDrawableCallback<out T : View> : DrawableCallback {
    val targetView: T
}
