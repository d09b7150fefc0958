package app.notification.data

import Nh.F_2
import Qh.d_2
import Qh.e_2
import Qh.f_2
import Qh.o_2
import Qh.t_2
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.models.UpdateTokenResponse
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsDataWrapper
import com.app.nobrokerhood.newnobrokerhood.notificationData.UpdateSettingResponse

interface NotificationSettingsApi {

    @f_2("api/v1/user/secured/notification/settingsV2")
    suspend fun getNotificationSettings(
        @t_2("societyId") societyId: String?,
        @t_2("userId") userId: String?
    ): F_2<NotificationSettingsDataWrapper>

    @e_2
    @o_2("api/v1/user/secured/notification_setting/update")
    suspend fun updateNotificationSetting(
        @d_2 params: HashMap<String?, Any?>
    ): F_2<UpdateSettingResponse>

    @o_2("api/v2/notification/update/status")
    suspend fun updateNotificationStatus(
        @t_2("id") id: String,
        @t_2("status") status: String
    ): F_2<Response>

    @f_2("api/v1/user-messaging/require-update")
    suspend fun requireTokenUpdate(
        @t_2("deviceId") deviceId: String,
        @t_2("userId") userId: String
    ): F_2<UpdateTokenResponse>
}
