/*
 * Maps each notification action string to a call event posted on EventBus. The missed-call actions
 * are the exception: they cancel the notification and open the call log directly. Any action not
 * listed falls through the when and is ignored, so a new notification button needs its own branch
 * here.
 */
package com.taltefen.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import call.event.AnswerIncomingCall
import call.event.EventBus
import call.event.OnEndCallBtnClicked
import call.event.OpenCallRingingActivity
import call.event.OpenOngoingCallActivity
import com.app.nobrokerhood.activities.ActivityCallLogs
import com.cometchat.pro.core.CometChat
import com.taltefen.service.CometRingingService
import eventbus.RejectCallEvent

/**
 * The taps on the intercom call notifications: open the ringing or the call screen, answer, decline, cancel or end
 * a call, and a missed call's "call back" (the call log) or dismissal.
 */
class VoipNotificationAction : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Decline and DismissCall post the same RejectCallEvent and differ only in its reason
        // string, "rejected" or "cancelled"; IncomingCallIntent and Outgoing open the same ringing
        // screen.
        when (intent.action) {
            "IncomingCallIntent", "Outgoing" -> EventBus.post(OpenCallRingingActivity(true))
            "Answer" -> EventBus.post(AnswerIncomingCall(CometRingingService.currentCall))
            "Decline" -> EventBus.post(RejectCallEvent("rejected"))
            "DismissCall" -> EventBus.post(RejectCallEvent("cancelled"))
            "Ongoing" -> EventBus.post(OpenOngoingCallActivity(true))
            "EndOngoingCall" -> EventBus.post(OnEndCallBtnClicked(CometChat.getActiveCall()))
            "MissedCallIntent", "Callback" -> {
                // cancel only removes a notification posted with this id and no tag, and does
                // nothing when none is showing.
                NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity; without it startActivity throws.
                context.startActivity(
                    Intent(context, ActivityCallLogs::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            "Cancel" -> NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }
    }

    companion object {
        /** The id of the missed call notification. */
        const val NOTIFICATION_ID = 1103
    }
}
