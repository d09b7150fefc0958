/*
 * Declares the Retrofit endpoints for reading and updating notification settings, setting one
 * notification's status, and asking whether a device's messaging token needs an update. Each call
 * suspends and returns the HTTP Response wrapper, so non-2xx replies come back as unsuccessful
 * responses while network failures are thrown.
 */
package app.notification.data

import retrofit2.Response as RetrofitResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.models.UpdateTokenResponse
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsDataWrapper
import com.app.nobrokerhood.newnobrokerhood.notificationData.UpdateSettingResponse

interface NotificationSettingsApi {

    /**
     * Retrofit leaves a null societyId or userId out of the query string.
     */
    @GET("api/v1/user/secured/notification/settingsV2")
    suspend fun getNotificationSettings(
        @Query("societyId") societyId: String?,
        @Query("userId") userId: String?
    ): RetrofitResponse<NotificationSettingsDataWrapper>

    @FormUrlEncoded
    @POST("api/v1/user/secured/notification_setting/update")
    suspend fun updateNotificationSetting(
        @FieldMap params: HashMap<String?, Any?>
    ): RetrofitResponse<UpdateSettingResponse>

    @POST("api/v2/notification/update/status")
    suspend fun updateNotificationStatus(
        @Query("id") id: String,
        @Query("status") status: String
    ): RetrofitResponse<Response>

    @GET("api/v1/user-messaging/require-update")
    suspend fun requireTokenUpdate(
        @Query("deviceId") deviceId: String,
        @Query("userId") userId: String
    ): RetrofitResponse<UpdateTokenResponse>
}
