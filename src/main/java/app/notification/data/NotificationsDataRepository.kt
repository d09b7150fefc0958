/*
 * Fetches notification settings from the server and merges them with a locally built group of
 * ringtone and vibration options read from shared preferences. getNotificationData calls the API,
 * and only when a successful body carries data does it pass that data to
 * buildNotificationSettings, which puts the local group first. updateNotificationSetting sends one
 * setting change as form fields and returns the raw response.
 */
package app.notification.data

import retrofit2.Response
import ringtone.RingtoneManager as VolumeWrapper
import prefs.PreferenceStore
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.util2.DataSource
import app.util2.SourceType
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingModel
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsData
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsDataWrapper
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsItems
import com.app.nobrokerhood.newnobrokerhood.notificationData.UpdateSettingResponse

/**
 * Holds no state besides the API, so each call reads preferences and feature flags afresh.
 */
class NotificationsDataRepository(
    private val api: NotificationSettingsApi
) {

    /**
     * Ringtone and Vibrate rows always appear with their stored values, which default to true; the
     * custom picker row and the volume row are added only while ringtone_enabled is true and their
     * own condition holds.
     */
    private fun buildNotificationSettings(
        notificationSettingsData: NotificationSettingsData?
    ): List<NotificationSettingsItems> {
        val items = ArrayList<NotificationSettingsItems>()
        val list = mutableListOf<NotificationSettingModel>()
        list.add(
            NotificationSettingModel(
                "Ringtone",
                "",
                PreferenceStore.getInstance().readPreference(DoorAppController.instance, "ringtone_enabled", true),
                "ringtone_enabled", 0, DataSource.SHARED_PREF,
                null,
                R.drawable.ic_ringtone,
                true
            )
        )
        list.add(
            NotificationSettingModel(
                "Vibrate",
                "",
                PreferenceStore.getInstance().readPreference(DoorAppController.instance, "vibration_enabled", true),
                "vibration_enabled", 0, DataSource.SHARED_PREF,
                null,
                R.drawable.ic_vibrate,
                true
            )
        )

        // The custom ringtone row needs the SELECT_CUSTOM_RINGTONE flag to be on.
        if (DoorUtilities.isFeatureEnabled("SELECT_CUSTOM_RINGTONE", false)) {
            if (PreferenceStore.getInstance().readPreference(DoorAppController.instance, "ringtone_enabled", true)) {
                list.add(
                    NotificationSettingModel(
                        "Ringtone Setting",
                        DoorUtilities.getRingtoneName(),
                        true,
                        "ringtone_uri", 0, DataSource.OPEN_CUSTOM,
                        R.drawable.ic_ringtone_setting,
                        R.drawable.ic_right_arrow,
                        true
                    )
                )
            }
        }

        // The volume row does not depend on the flag: it appears when the current ringtone name
        // equals "default", so with the flag on and a default ringtone both rows appear, picker
        // first.
        if (DoorUtilities.getRingtoneName() == "default") {
            if (PreferenceStore.getInstance().readPreference(DoorAppController.instance, "ringtone_enabled", true)) {
                list.add(
                    NotificationSettingModel(
                        "Ringtone Volume",
                        VolumeWrapper.getInstance().getVolumeLevel(),
                        true,
                        "", 1, DataSource.CHANGE_LEVEL,
                        null,
                        R.drawable.ic_audio_level,
                        true
                    )
                )
            }
        }

        // The group is marked SourceType.LOCAL, and its flag argument repeats the
        // SELECT_CUSTOM_RINGTONE check.
        val mNotificationSettings = NotificationSettingsItems(
            "Approval Notification Setting",
            "Ringtone and vibration settings",
            null,
            R.drawable.ic_approval,
            list,
            DoorUtilities.isFeatureEnabled("SELECT_CUSTOM_RINGTONE", false),
            SourceType.LOCAL
        )

        // The local ringtone/vibration group replaces the first group sent by the server
        if (notificationSettingsData?.notificationSettings != null && notificationSettingsData.notificationSettings.size > 0) {
            // This writes into the server's own list and returns it, so with server groups [A, B,
            // C] the result is [local, B, C] and A is dropped.
            notificationSettingsData.notificationSettings.set(0, mNotificationSettings)
            return notificationSettingsData.notificationSettings
        } else {
            // A null or empty server list yields just [local].
            items.add(mNotificationSettings)
        }
        return items
    }

    /**
     * Returns a List<NotificationSettingsItems> on success and null otherwise; the Any? type means
     * callers must cast.
     */
    suspend fun getNotificationData(
        userId: String?,
        societyId: String?
    ): Any? {
        var result: Any? = null
        var response: Response<NotificationSettingsDataWrapper>? = null
        // Thrown errors such as network failures are logged and leave response null, so this
        // function returns null instead of throwing.
        try {
            response = api.getNotificationSettings(societyId = societyId, userId = userId)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
        // An unsuccessful reply, a body of another type or a wrapper with null data all give null;
        // data with no groups still gives the single local group.
        if (response != null && response.isSuccessful()
            && response.body() is NotificationSettingsDataWrapper
            && (response.body() as NotificationSettingsDataWrapper?)!!.data != null
        ) {
            result = buildNotificationSettings((response.body() as NotificationSettingsDataWrapper?)!!.data)
        }
        return result
    }

    /**
     * Unlike getNotificationData, this does not catch exceptions, so network failures reach the
     * caller.
     */
    suspend fun updateNotificationSetting(
        settingName: String?,
        enable: Boolean,
        personId: String?,
        societyId: String?
    ): Response<UpdateSettingResponse> {
        val params = HashMap<String?, Any?>()
        params["personId"] = personId
        params["societyId"] = societyId
        // The setting name is the field key and enable is its value; e.g. settingName "x" with
        // true sends personId, societyId and x=true. A settingName of "personId" or "societyId"
        // would overwrite that field.
        params[settingName] = enable

        return api.updateNotificationSetting(params)
    }
}
