/*
 * Loads notification settings for a society and person, and requests a push token, exposing each
 * outcome only through read-only LiveData backed by private mutable fields. getAllSettings posts
 * loading, then either success with the repository result or an error with the exception message,
 * and caches the result under a preference key. callForTokenReg asks Firebase Messaging for the
 * token, stores it and reports success, or reports too-many-registrations or a plain failure. Both
 * start in viewModelScope on the IO dispatcher, so every value is posted rather than set.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationsettings

import repository.NotificationSettingRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notification.network.TokenHelper
import app.support.Resource
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettings
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class NotificationSettingsViewModel(private val notificationSettingRepository: NotificationSettingRepository) :
    ViewModel() {

    private val _settings = MutableLiveData<Resource<NotificationSettings>>()
    val settings: LiveData<Resource<NotificationSettings>> = _settings

    /**
     * Posted true only when the failure message contains TOO_MANY_REGISTRATIONS; this class never
     * posts false to it.
     */
    private val tooManyRegistration = MutableLiveData<Boolean>()
    val tooManyRegistrationsLiveData: LiveData<Boolean> = tooManyRegistration

    /**
     * True once a token is stored; false for any failure other than too many registrations.
     */
    private val tokenSuccess = MutableLiveData<Boolean>()
    val tokenSuccessLiveData: LiveData<Boolean> = tokenSuccess

    fun callForTokenReg() {
        viewModelScope.launch(Dispatchers.IO) {
            // Logged on every call, before the token is requested.
            DoorUtilities.getInstance().logEventName("PushTokenEmpty");
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token: String = task.getResult()
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["token"] = token
                        DoorUtilities.getInstance()
                            .logEventWithExtras("PushTokenGenerationSuccess", map)
                        // Saved under the key fcm_token with the application context.
                        PreferenceStore.getInstance().put(
                            DoorAppController.getInstance().getApplicationContext(), "fcm_token",
                            token
                        )
                        tokenSuccess.postValue(true)
                        TokenHelper.markRegistered()
                    } else {
                        DoorUtilities.getInstance().logEventName("PushTokenGenerationFailed")
                        val exceptionMessage = task.exception?.message
                        // Matching is by substring, so any message containing the marker counts,
                        // and in that case tokenSuccess is left unchanged.
                        if (exceptionMessage != null && exceptionMessage.contains(
                                "TOO_MANY_REGISTRATIONS"
                            )
                        ) {
                            tooManyRegistration.postValue(true)
                        } else {
                            tokenSuccess.postValue(false)
                        }
                        // Logged whichever failure branch was taken.
                        AppLogger.logError(task.exception)
                    }
                }
        }
    }

    fun getAllSettings(societyId: String, personId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Observers get loading first, with null data.
            _settings.postValue(Resource.loading(null))

            try {
                // Runs on the IO dispatcher; an Exception here or while caching skips the success
                // post and ends in the error branch.
                val response = notificationSettingRepository.fetchSettings(societyId, personId)
                // Kept for the intercom, which reads the person-to-person calling switch from it.
                app.util2.PreferenceStore.saveCached(DoorAppController.getInstance(), "notification_settings_list", response)
                _settings.postValue(Resource.success(response))
            } catch (e: Exception) {
                AppLogger.logError(e)
                // A null exception message becomes the fixed text Error Occurred!.
                _settings.postValue(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }
}
