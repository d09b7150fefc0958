package managers

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows a lasting "no internet" notice on a screen while the network is away, and removes it when it comes back. */
class NoNetworkNotifier private constructor() {

    private var snackbar: Snackbar? = null

    fun show(view: View) {
        if (snackbar?.isShown == true) return
        snackbar = Snackbar.make(view, "No internet connection", Snackbar.LENGTH_INDEFINITE).also { it.show() }
    }

    fun dismiss() {
        snackbar?.dismiss()
        snackbar = null
    }

    companion object {
        private val instance = NoNetworkNotifier()

        @JvmStatic
        fun getInstance(): NoNetworkNotifier = instance
    }
}
