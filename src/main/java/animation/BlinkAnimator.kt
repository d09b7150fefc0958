/*
 * Alpha goes from 1 to 0.2 in 600 ms and back in reverse, so one dim-and-brighten cycle lasts 1200
 * ms and the view never fully vanishes.
 */
package animation

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Makes a view fade out and in again until its animation is cleared.
 */
object BlinkAnimator {
    @JvmStatic
    fun start(view: View) {
        val blink = AlphaAnimation(1f, 0.2f)
        blink.duration = 600
        blink.repeatMode = Animation.REVERSE
        blink.repeatCount = Animation.INFINITE
        view.startAnimation(blink)
    }
}
