package app.notification.network

import com.app.nobrokerhood.app.DoorAppController
import prefs.PreferenceStore

/**
 * Remembers that the push token of this install was registered.
 */
object TokenHelper {
    @JvmStatic
    fun markRegistered() {
        PreferenceStore.getInstance().put(DoorAppController.getInstance().applicationContext, "fcm_token_registered", true)
    }
}
