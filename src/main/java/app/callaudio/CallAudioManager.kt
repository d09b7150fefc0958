/*
 * Sets up and tears down the device audio for a call. startCall picks the speaker state by route
 * type, switches to communication mode and starts the route controller; stopCall reverses this,
 * releases focus, stops the Bluetooth and route helpers and can play a tone. requestFocus is
 * separate, so callers decide when to take focus.
 */
package app.callaudio

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import app.callaudio.AudioRouteController.AudioRouteType
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R

class CallAudioManager(private val context: Context) {
    private val bluetoothHelper: BluetoothHelper = BluetoothHelper(context)
    private val routeHelper: AudioRouteController = AudioRouteController(context)
    /**
     * The pool allows one stream at a time, played on the voice call stream.
     */
    private val soundPool = SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0)
    /**
     * SoundPool loads asynchronously, so a play right after construction may produce no sound.
     */
    private val ringtoneSoundId = soundPool.load(context, R.raw.ringtone, 1)

    fun startCall(type: AudioRouteType) {
        // The !! throws if the helper returns no AudioManager.
        val audioManager = DoorUtilities.getInstance().getAudioManager(context)!!
        audioManager.isMicrophoneMute = false
        // Only IN_COMMUNICATION and RINGING change the speaker; any other route type keeps its
        // current state.
        if (type == AudioRouteType.IN_COMMUNICATION) {
            audioManager.isSpeakerphoneOn = false
        } else if (type == AudioRouteType.RINGING) {
            audioManager.isSpeakerphoneOn = true
        }
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        routeHelper.start(type)
    }

    fun requestFocus() {
        val audioManager = DoorUtilities.getInstance().getAudioManager(context)!!
        // The focus request has no listener, so focus changes are not reported back.
        audioManager.requestAudioFocus(
            null, AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
        )
    }

    fun stopCall(playSound: Boolean) {
        val audioManager = DoorUtilities.getInstance().getAudioManager(context)!!
        audioManager.isSpeakerphoneOn = false
        audioManager.isMicrophoneMute = false
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.abandonAudioFocus(null)
        bluetoothHelper.stop()
        routeHelper.stop()
        if (playSound) {
            // Plays once at full volume with no loop and normal rate.
            soundPool.play(ringtoneSoundId, 1f, 1f, 0, 0, 1f)
        }
        // SCO is switched off only when it is on.
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    companion object
}
