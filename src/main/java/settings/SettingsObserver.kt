/*
 * Each change notice reads the current ringer mode from AudioManager and stops the shared
 * RingtonePlayer whenever the mode is not normal. Notices arrive on the Handler given to
 * ContentObserver, and only while the caller keeps this observer registered.
 */
package settings

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import app.util2.RingtonePlayer

/**
 * Watches the system settings while an incoming call rings: once the ringer is switched to silent or vibrate, the
 * ringtone stops.
 */
class SettingsObserver(private val context: Context, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            RingtonePlayer.getInstance().stop()
        }
    }
}
