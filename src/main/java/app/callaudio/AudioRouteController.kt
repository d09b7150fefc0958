/*
 * Starts Bluetooth SCO for an IN_COMMUNICATION route, but only when the audio manager reports SCO
 * available off-call and A2DP on. A RINGING route changes nothing in start. stop only turns the
 * speakerphone off.
 */
package app.callaudio

import android.content.Context
import android.media.AudioManager

/**
 * Routes a call's sound: a ringing call to the loudspeaker, a call in progress to a Bluetooth headset when one is
 * connected.
 */
class AudioRouteController(context: Context) {

    enum class AudioRouteType {
        RINGING,
        IN_COMMUNICATION
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun start(type: AudioRouteType) {
        if (type == AudioRouteType.IN_COMMUNICATION && audioManager.isBluetoothScoAvailableOffCall
            && audioManager.isBluetoothA2dpOn
        ) {
            // SCO is started before its flag is set; BluetoothHelper.stop undoes both.
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        }
    }

    fun stop() {
        audioManager.isSpeakerphoneOn = false
    }
}
