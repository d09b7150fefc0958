/*
 * Two fire-and-forget network helpers plus a null-safe name lookup. Each network method starts its
 * own coroutine scope and returns at once, so callers never get a result back.
 * refreshTokenIfRequired asks the server whether a token update is needed and calls autoLogin only
 * on a positive answer. sendEventToServer posts an event and only logs the outcome. Exceptions in
 * either are caught and logged inside the coroutine.
 */
package app.util2

import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area
import com.app.nobrokerhood.models.UpdateTokenResponse
import com.app.nobrokerhood.newnobrokerhood.eventFramework.data.SendEventRequest
import dagger.hilt.EntryPoints as ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.DeviceIdentity

open class BaseHelper {
    /**
     * Returns an empty string when area or its name is null, so callers never receive null.
     */
    fun getAreaName(area: Area?): String {
        return area?.name  ?:""
    }
    fun refreshTokenIfRequired() {
        // The provider is resolved through Hilt entry points on the application context before the
        // coroutine starts, so no injected field is needed.
        val serviceProvider: ServiceProvider =
            ServiceLocator.get(
                DoorAppController.getInstance().applicationContext,
                ServiceProvider::class.java
            )
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A null provider makes the safe call yield null, so neither autoLogin nor logging
                // happens.
                val response = serviceProvider.provider?.requireTokenUpdate(
                    DeviceIdentity.getInstance().getTrackId(), DoorUtilities.getInstance()
                        .getUserId(DoorAppController.getInstance())
                )
                // A null response or an empty body() leaves tokenResponse null, so autoLogin is
                // skipped.
                val tokenResponse = response?.body() as UpdateTokenResponse?
                if (tokenResponse != null && tokenResponse.sts == 1 && tokenResponse.data) {
                    DoorUtilities.getInstance().autoLogin()
                }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }

    fun sendEventToServer(url: String, request: SendEventRequest) {
        // Runs in a new scope on the IO dispatcher, and the caller gets no sign of success or
        // failure.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = AppState.retrofitService.sendEvent(url, request)
                // Success is logged only when isSuccessful is true and body() is non-null.
                // Anything else logs a warning.
                if (response.isSuccessful && response.body() != null) {
                    AppLogger.info("Event_framework",response.message())
                } else {
                    AppLogger.warn("Event_framework","Something went wrong")
                }
            } catch (e: Exception) {
                // Only a thrown exception records the event_sent_failed event before logging. A
                // non-successful response just logs a warning.
                DoorUtilities.getInstance().logEventName("event_sent_failed")
                AppLogger.e(e)
            }
        }
    }
}
