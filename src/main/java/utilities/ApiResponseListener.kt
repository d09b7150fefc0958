/*
 * Lets Volley-based callers report every failure through one onError(Exception); the Volley
 * overload forwards by upcasting, which selects the Exception overload instead of calling itself.
 */
package utilities

import ClickListeners.ApiCallback
import com.android.volley.VolleyError

/**
 * An [ApiCallback] whose error side takes any exception.
 */
interface ApiResponseListener<T> : ApiCallback<T> {
    fun onError(error: Exception)

    override fun onError(error: VolleyError) {
        onError(error as Exception)
    }
}
