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
}
