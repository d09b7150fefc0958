/*
 * Turns a phone call state change into two event-bus posts that end or turn down the intercom
 * call.
 */
package call

import android.telephony.TelephonyManager
import call.event.EventBus
import call.event.OnEndCallBtnClicked
import com.cometchat.pro.core.CometChat
import eventbus.RejectCallEvent

/**
 * What an intercom call does when the phone answers a phone call: a ringing call is turned down as busy, a call in
 * progress is ended. One instance serves every listener, so that the one registered is the one unregistered.
 */
object PhoneCallStateCallbackFactory {

    /**
     * A fun interface, so it can be written as a lambda, as the callback below is.
     */
    fun interface PhoneCallStateCallback {
        fun onCallStateChanged(state: Int)
    }

    /**
     * Only OFFHOOK acts. RINGING and IDLE are ignored, so a phone ring alone leaves the intercom
     * call running.
     */
    private val callback = PhoneCallStateCallback { state ->
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Both events are posted on every OFFHOOK, one after the other.
            EventBus.post(RejectCallEvent("busy"))
            EventBus.post(OnEndCallBtnClicked(CometChat.getActiveCall()))
        }
    }

    @JvmStatic
    fun create(): PhoneCallStateCallback = callback
}
