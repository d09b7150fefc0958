/*
 * Handles the broadcast fired when one of the app's notifications is dismissed. It first reports
 * the dismissal to the server by the notification's unique code. Then, based on the message type,
 * it stops the ringing for call-button and VoIP notifications, or clears a chat thread's
 * notifications. It always ends by logging an analytics event named after the message type.
 */
package com.app.nobrokerhood.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import api.ApiRepository;

import com.app.nobrokerhood.app.DoorAppController;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import app.util2.AppLogger;
import app.util2.RingtonePlayer;
import app.util2.DoorUtilities;

public class NotificationDismissBroadcastReceiver extends BroadcastReceiver {
    private final String messageTypeKey = "messageType";

    private void dismissChannelNotification(Intent intent) {
        if (intent != null && intent.hasExtra("channelName")) {
            String channelName = intent.getStringExtra("channelName");
            // An empty or null channel name returns before any cancel, because no id can be
            // derived from it.
            if (TextUtils.isEmpty(channelName))
                return;

            // the chat notification id is derived from the channel name
            int notificationID = new HashCodeBuilder(11, 5)
                            .append(channelName)
                            .append(5)
                            .toHashCode();

            // The cancel removes a notification only if it was posted under exactly this id, that
            // is, with the same builder seeds and the same appended values.
            NotificationManagerCompat.from(DoorAppController.getInstance()).cancel(notificationID);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("uniqueCode")) {
            if (!TextUtils.isEmpty(intent.getStringExtra("uniqueCode"))) {
                // String.replace removes every occurrence of "0:", not only a leading one, so
                // "0:ab0:c" is sent as "abc".
                new ApiRepository().updateNotificationStatus(intent.getStringExtra("uniqueCode").replace("0:", ""), "DISMISS");
            }
        }

        // At most one of these three branches runs. The type comparisons ignore case, and BUTTON
        // also needs the action "notification_cancelled".
        if (intent != null && intent.getAction() != null && intent.hasExtra(messageTypeKey)
                && intent.getStringExtra(messageTypeKey).equalsIgnoreCase("BUTTON")
                && intent.getAction().equalsIgnoreCase("notification_cancelled")) {
            DoorFirebaseMessagingService.stopRingtone();
        } else if (intent != null && intent.hasExtra(messageTypeKey)
                && intent.getStringExtra(messageTypeKey).equalsIgnoreCase("CHAT")
                && intent.hasExtra("threadId")) {
            // Removes the thread's entries by thread id, then also cancels the per-channel
            // notification.
            NotificationActionReceiver.removeChatNotification(null,
                    intent.getStringExtra("threadId"));
            dismissChannelNotification(intent);
        } else if (intent != null && intent.hasExtra(messageTypeKey)
                && intent.getStringExtra(messageTypeKey).equalsIgnoreCase("VOIP_NOTIFICATION")) {
            AppLogger.d("NotificationDismissBroadcastReceiver", "notification dismissed");
            RingtonePlayer.getInstance().stop();
        }

        // The event name keeps the raw casing of the type, so "CHAT" logs
        // "notification_dismiss_CHAT" and "chat" logs a separate event.
        if (intent != null && intent.hasExtra(messageTypeKey)) {
            AppLogger.i("NotificationDismissBroadcastReceiver",
                    intent.getStringExtra(messageTypeKey) + " Notification Dismissed");
            DoorUtilities.getInstance().logEventName(
                    "notification_dismiss_" + intent.getStringExtra(messageTypeKey));
        } else {
            DoorUtilities.getInstance().logEventName("notification_dismiss");
        }
    }
}
