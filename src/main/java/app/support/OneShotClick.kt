package app.support

import android.view.View

/**
 * Runs the action on a tap and ignores further taps for the given time.
 */
fun View.applyOneShotClick(intervalMs: Long, action: () -> Unit) {
    setOnClickListener {
        isEnabled = false
        postDelayed(ViewThrottle(this), intervalMs)
        action()
    }
}
