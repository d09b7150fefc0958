/*
 * Process-wide chat state held in a singleton object. The chat screens set isForeground through
 * setForeground. handleNotificationIfRequired posts a notification for an incoming message only
 * while isForeground is false; it takes the body from the message or the push payload, and a tap
 * opens NbChatMainActivity. clearChatData deletes every app database whose name starts with chat_.
 */
package com.selrezo.chatSdk.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.app.nobrokerhood.app.DoorAppController
import com.cometchat.pro.models.BaseMessage
import com.cometchat.pro.models.MediaMessage
import com.cometchat.pro.models.TextMessage
import com.selrezo.chatSdk.R
import com.selrezo.chatSdk.ui.main.NbChatMainActivity
import org.json.JSONObject

/**
 * The chat screen's state for the rest of the app: whether it is in the foreground, the notification of a chat
 * message that came by push while it is not, and the removal of the stored chats at logout.
 */
object NbChatUtility {

    private const val CHANNEL_ID = "chat"

    /**
     * Volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    @Volatile
    var isForeground = false
        private set

    fun setForeground(foreground: Boolean) {
        isForeground = foreground
    }

    fun handleNotificationIfRequired(message: BaseMessage, payload: JSONObject) {
        if (isForeground) {
            return
        }
        val context = DoorAppController.getInstance().applicationContext
        // Text messages show their text. Media messages show the payload's alert, or the message
        // type when alert is absent. Other messages show alert, or an empty string when it is
        // absent.
        val text = when (message) {
            is TextMessage -> message.text
            is MediaMessage -> payload.optString("alert", message.type)
            else -> payload.optString("alert")
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves that channel as it is, so this can
            // run for every message.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH))
        }
        val intent = Intent(context, NbChatMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_person)
            .setContentTitle(message.sender?.name ?: payload.optString("title"))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, message.id, intent, PendingIntent.FLAG_IMMUTABLE))
            .build()
        // The tag and message id together identify the notification, so a second push for the same
        // message replaces the first instead of adding another.
        NotificationManagerCompat.from(context).notify("chat_tag", message.id, notification)
    }

    fun clearChatData(context: Context) {
        context.databaseList().filter { it.startsWith("chat_") }.forEach { context.deleteDatabase(it) }
    }
}
