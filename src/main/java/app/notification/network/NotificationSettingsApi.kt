/*
 * Retrofit interface with one suspend GET that returns the notification settings for a person in a
 * society, sending both ids as query parameters.
 */
package app.notification.network

import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettingsWrapper
import retrofit2.http.GET
import retrofit2.http.Query

interface NotificationSettingsApi {

    @GET("api/v1/user/secured/notification-setting")
    suspend fun fetchNotificationSettings(
        @Query("societyId") societyId: String,
        @Query("personId") personId: String
    ): NotificationSettingsWrapper
}
