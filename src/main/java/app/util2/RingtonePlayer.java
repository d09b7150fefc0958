/*
 * Plays the device's default ringtone in a loop with vibration, and stops both, through one lazily
 * created shared instance. The MediaPlayer and Vibrator are static and built on the first
 * getInstance call. play reloads the ringtone into that player on every call and requests audio
 * focus. Sound starts only in normal ringer mode outside a call, while vibration starts in every
 * ringer mode. stop halts both and clears the ringtone-active flag in SettingsContentObserver.
 */
package app.util2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.audio.SettingsContentObserver;

public class RingtonePlayer implements AudioManager.OnAudioFocusChangeListener {

    /**
     * All callers share this instance; the static player and vibrator are created together with
     * it.
     */
    private static RingtonePlayer instance = null;
    private static MediaPlayer player;
    private static Vibrator vibrator;

    private RingtonePlayer() {
    }
    /**
     * Entry for RingtonePlayer instance
     *
     * @return instance of RingtonePlayer
     */
    public static RingtonePlayer getInstance() {
        try {
            if (instance == null) {
                instance = new RingtonePlayer();
                //get new MediaPlayer instance
                player = new MediaPlayer();

                // The ring stream and looping are set here only when the ring volume is non-zero;
                // play() sets looping again in any case.
                if (((AudioManager) (DoorAppController.getInstance().getSystemService(Context.AUDIO_SERVICE))).getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    //If phone is not in silent mode
                    //Set stream type to RING
                    player.setAudioStreamType(AudioManager.STREAM_RING);
                    //So that the sound plays in loop
                    player.setLooping(true);
                }


                if (vibrator == null) { //get new Vibrator instance
                    vibrator = (Vibrator) DoorAppController.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return instance;
    }
    /**
     * Plays rigntone
     */
    public synchronized void play() {
        try {
            if (player != null) {
                //Before playing, reset music play back to it's starting
                if (player.isPlaying()) {
                    // stop() also cancels vibration and clears the ringtone-active flag, and
                    // vibration restarts just below.
                    stop();
                    AppLogger.debug("CallRingtoneWrapper", "play ringtone stop");

                }

                // Timings in milliseconds that alternate off and on, starting with off: no delay,
                // buzz 100, pause 1000, buzz 1000, and so on. The second argument is the index to
                // repeat from.
                long[] pattern = {0, 100, 1000, 1000, 1000, 1000, 1000};
                vibrator.vibrate(pattern, 6, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());

                //reset the default setting of MedialPlayer(in case it is previously used)
                player.reset();

                //Get default ringtone uri
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

                //Set Data source of the new Player
                player.setDataSource(DoorAppController.getInstance(), notification);
                // reset above returns the player to the Idle state, the only state in which
                // setDataSource is allowed. prepare is synchronous, so the ringtone is loaded
                // before the switch below can start it.
                player.prepare();
                player.setLooping(true);
                AudioManager am = ((AudioManager) (DoorAppController.getInstance().getSystemService(Context.AUDIO_SERVICE)));

                // Requests lasting focus on the music stream with this object as listener. The
                // result is not checked, and focus changes are only logged.
                am.requestAudioFocus(RingtonePlayer.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                // Only normal mode outside an ongoing call starts sound. Silent and vibrate modes
                // just log, leaving the vibration running.
                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        AppLogger.info("MyApp", "Normal mode");
                        if (am.getMode() != AudioManager.MODE_IN_CALL) {
                            player.start();
                        }
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        AppLogger.info("MyApp", "Silent mode");
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        AppLogger.info("MyApp", "Vibrate mode");
                        break;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Stops sound and vibration; the player stays stopped until play() resets and prepares it
     * again.
     */
    public void stop() {
        AppLogger.debug("CallRingtoneWrapper", "stopRingtone()");
        if (player != null) {
            player.stop();
            AppLogger.debug("CallRingtoneWrapper", "stopping Ringtone()");
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Cleared even when player and vibrator are null.
        SettingsContentObserver.setRingtoneActive(false);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        AppLogger.verbose("Tagg", "focus -> " + focusChange);
    }
}
