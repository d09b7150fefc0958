/*
 * Reads and writes the ringtone settings in PreferenceStore through one shared instance, using
 * DoorAppController's instance as the context. Nothing is cached. Every property read goes back to
 * the preferences, so a value stored by setLevel is seen by the next read. The tone falls back to
 * "default" when nothing is stored.
 */
package ringtone

import com.app.nobrokerhood.app.DoorAppController
import prefs.PreferenceStore
import java.util.Locale

/**
 * The approval ringtone's settings: its volume level (low, medium, high) and the chosen tone.
 */
class RingtoneManager private constructor() {

    val ringtone: String
        get() = PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "ringtone_uri", "default") ?: "default"

    val volumeLabel: String
        get() = level().replaceFirstChar { it.titlecase(Locale.getDefault()) }

    fun getVolumeLevel(): String = volumeLabel

    /**
     * The level is stored as given, without being compared against low, medium or high.
     */
    fun setLevel(level: String) {
        PreferenceStore.getInstance().put(DoorAppController.getInstance(), "ringtone_level", level)
    }

    private fun level(): String =
        PreferenceStore.getInstance().getString(DoorAppController.getInstance(), "ringtone_level", "medium") ?: "medium"

    companion object {
        private val instance = RingtoneManager()

        @JvmStatic
        fun getInstance(): RingtoneManager = instance
    }
}
