/*
 * Fetches a person's notification settings for a society and returns only the data part of the
 * reply. Nothing is caught, so a failing call throws to the caller.
 */
package repository

import app.notification.network.NotificationSettingsApi
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings

class NotificationSettingRepository(private val api: NotificationSettingsApi) {
    suspend fun fetchSettings(societyId: String, personId: String): NotificationSettings {
        return api.fetchNotificationSettings(societyId, personId).data
    }
}
