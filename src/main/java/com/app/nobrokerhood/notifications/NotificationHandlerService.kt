/*
 * Cancels a tagged notification, plus its group summary when the group is nearly empty, and queues
 * a background forum sync through WorkManager. The cancel method makes two passes over the active
 * notifications: the first finds the group key of the tagged notification, and the second counts
 * that group, collects the ids to cancel and finds the summary's id. The sync method packs the
 * society, thread and chat type into work input data and enqueues a one-off expedited request.
 */
package com.app.nobrokerhood.notifications

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.SyncForumFirebaseWorker
import com.google.firebase.messaging.FirebaseMessagingService

open class NotificationHandlerService : FirebaseMessagingService() {

    /**
     * Reading active notifications needs API 23, so on older devices the runtime check below skips
     * the whole method and nothing is cancelled.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun cancelTaggedNotifications(notificationTag: String, summaryTag: String) {
        var groupKey = ""
        var summaryNotificationId: Int? = null
        val manager = DoorAppController.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNotifications = manager.activeNotifications

            // find the group id
            for (sbn in activeNotifications) {
                // Tags match case-insensitively here but exactly in the second pass. If several
                // notifications share the tag, the last one's group key wins; if none matches,
                // groupKey keeps its initial value.
                if (notificationTag.equals(sbn.tag, ignoreCase = true)) {
                    groupKey = sbn.groupKey
                }
            }

            // Search for any more notifications belonging to the same group, 
            // And also find the summary notification
            var notificationsByGroupCount = 0
            val idsToBeCancelled = ArrayList<Int>()
            for (sbn in activeNotifications) {
                // The count includes the summary itself when it shares the group key, so one
                // tagged notification plus its summary counts as 2.
                if (groupKey == sbn.groupKey) {
                    notificationsByGroupCount++
                }
                if (notificationTag == sbn.tag) {
                    idsToBeCancelled.add(sbn.id)
                }
                // Only the last notification carrying the summary tag is remembered.
                if (summaryTag == sbn.tag) {
                    summaryNotificationId = sbn.id
                }
            }

            // When the group holds at most two notifications, the summary is cancelled as well
            if (notificationsByGroupCount == 1 || notificationsByGroupCount == 2) {
                //This  condition is very important as we may not have a summary notification, while cancelling
                if (summaryNotificationId != null) {
                    // For example, a group holding one chat notification and its summary gives a
                    // count of 2, so both are cancelled and no summary is left stranded.
                    manager.cancel(summaryTag, summaryNotificationId)
                }
                for (id in idsToBeCancelled) {
                    manager.cancel(notificationTag, id)

                }
            } else {
                // With three or more members the summary stays, because other notifications still
                // belong to it.
                for (id in idsToBeCancelled) {
                    manager.cancel(notificationTag, id)
                }
            }
        }
    }

    /**
     * Each call enqueues a new, independent request because plain enqueue is used rather than
     * unique work, so repeated calls for the same thread run repeated syncs.
     */
    fun enqueueForumSync(societyId: String, threadId: String, chatType: String) {
        val workManager = WorkManager.getInstance(this)

        val data = Data.Builder()
                .putString("societyId", societyId)
                .putString("threadId", threadId)
                .putString("chatType", chatType)
                .build()

        // No constraints are set, so the work does not wait for network or charging.
        val constraints = Constraints.Builder()
                .build()

        val myWorkRequest = OneTimeWorkRequest.Builder(SyncForumFirebaseWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

        workManager.enqueue(myWorkRequest)
    }

}
