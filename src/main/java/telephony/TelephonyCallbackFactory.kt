/*
 * Wraps an intercom PhoneCallStateCallback in a TelephonyCallback that forwards each call state,
 * and caches that wrapper for each callback.
 */
package telephony

import android.os.Build
import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi
import call.PhoneCallStateCallbackFactory

/**
 * The telephony callback (API 31 and later) that hands each phone call state to the intercom's callback; the
 * same instance is given back for the same callback, so that it can be unregistered.
 */
@RequiresApi(Build.VERSION_CODES.S)
object TelephonyCallbackFactory {

    /**
     * Keyed by the callback's equals and hashCode; entries are only ever added, never removed.
     */
    private val callbacks = HashMap<PhoneCallStateCallbackFactory.PhoneCallStateCallback, TelephonyCallback>()

    @JvmStatic
    fun create(callback: PhoneCallStateCallbackFactory.PhoneCallStateCallback): TelephonyCallback =
        callbacks.getOrPut(callback) {
            object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                override fun onCallStateChanged(state: Int) {
                    callback.onCallStateChanged(state)
                }
            }
        }
}
