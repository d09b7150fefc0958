/*
 * Animates the view's rotation over 200 ms, to 90 degrees when expanded or back to 0, and returns
 * the expanded flag unchanged.
 */
package app.util2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ArrowRotator {
    fun rotate(
        view: View,
        expanded: Boolean
    ): Boolean {
        view.animate()
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            }).rotation(if (expanded) 90f else 0f)
        return expanded
    }
}
