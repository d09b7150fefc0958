/*
 * Sets the given view back to enabled when run, undoing a click lock.
 */
package app.tickets

import android.view.View

class ReEnableRunnable(private val view: View) : Runnable {
	override fun run() {
		view.isEnabled = true
	}
}
