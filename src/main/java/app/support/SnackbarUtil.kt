package app.support

import android.content.Context
import android.widget.Toast

/**
 * A short message to the user where only a context is at hand; an error stays a little longer.
 */
object SnackbarUtil {

    @JvmStatic
    fun show(context: Context, message: String, isError: Boolean) {
        Toast.makeText(context, message, if (isError) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showSuccess(context: Context, message: String) {
        show(context, message, false)
    }

    /** An error; showLong keeps it on screen longer. */
    @JvmStatic
    fun showError(context: Context, message: String, showLong: Boolean) {
        Toast.makeText(context, message, if (showLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
