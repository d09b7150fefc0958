/*
 * Turns Bluetooth SCO off and stops it, undoing what AudioRouteController.start sets up.
 */
package app.callaudio

import android.content.Context
import android.media.AudioManager

/**
 * Lets go of a Bluetooth headset's voice link when a call ends.
 */
class BluetoothHelper(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun stop() {
        // Because of this check, a repeat call or a call when SCO is off does nothing.
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }
}
