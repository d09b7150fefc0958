package notifications

import android.content.Context
import prefs.PreferenceStore

/**
 * The id under which this device gets the notifications of the selected flat
 * ("<personId>_<apartmentId>").
 */
class NotificationStore private constructor(private val context: Context) {

    fun register(id: String) {
        PreferenceStore.getInstance().putString(context, "notification_id", id)
    }

    companion object {
        private var instance: NotificationStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): NotificationStore {
            return instance ?: NotificationStore(context.applicationContext).also { instance = it }
        }
    }
}
