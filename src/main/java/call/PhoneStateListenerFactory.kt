/*
 * Wraps the shared phone call callback in one PhoneStateListener that forwards only the state and
 * drops the phone number.
 */
package call

import android.telephony.PhoneStateListener

/**
 * The phone state listener of the intercom calls before API 31; it hands each state to the phone call callback.
 * One instance serves every registration.
 */
object PhoneStateListenerFactory {

    /**
     * The listener is built on the first create(); Kotlin's default lazy makes that first build
     * synchronized.
     */
    private val listener by lazy {
        object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                PhoneCallStateCallbackFactory.create().onCallStateChanged(state)
            }
        }
    }

    @JvmStatic
    fun create(): PhoneStateListener = listener
}
