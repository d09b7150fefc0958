/*
 * When run, sets the held view back to enabled.
 */
package app.support

import android.view.View

class ViewThrottle(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
