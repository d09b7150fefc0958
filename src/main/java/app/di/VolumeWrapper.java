/*
 * Plays and stops the approval alert sound through one shared MediaPlayer. The sound is a stored
 * custom ringtone URI when one is set, otherwise one of three bundled raw sounds picked by the
 * saved preset. getInstance creates the player once. playNotificationRingtone loads and loops the
 * sound for an incoming approval. setVolume saves a new preset and previews it through
 * playRingtone, and stopRingtone halts the Ringtone or the player and returns the player to idle.
 * Every path that loads a new source first stops or resets the player, because setDataSource is
 * accepted only in the idle state.
 */
package app.di;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.nobrokerhood.app.DoorAppController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import prefs.PreferenceStore;
import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

/**
 * Singleton. The player, AudioManager and context are static, so every play, preview and stop acts
 * on one shared MediaPlayer.
 */
public class VolumeWrapper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Stopped and set to null by stopRingtone when it is playing, alongside the shared player.
     */
    Ringtone ringtone;
    private static VolumeWrapper instance;
    private static Context context;
    private static MediaPlayer player;
    private static AudioManager audioManager;
    /**
     * Ring volume read once, when the singleton is first created; later volume changes do not
     * update it.
     */
    private static int originalVolume;
    /**
     * The pending 5-second preview stop from playRingtone, kept so that a newer preview can cancel
     * it before it fires.
     */
    private TimerTask timerTask;
    private static final String TAG = "v2.E";

    /**
     * Static accessors that the anonymous TimerTask in playRingtone uses to reach the shared
     * player and tag when it runs.
     */
    static MediaPlayer getPlayer() {
        return player;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Synchronized, so only the first call creates the instance and player. Ring stream and
     * looping are set only if ring volume was non-zero at that moment.
     */
    public static synchronized VolumeWrapper getInstance() {
        AppLogger.debug("VolumeWrapper", "getInstance()");
        if (instance == null) {
            // The application object is the context for preferences and system services for as
            // long as the process lives.
            context = DoorAppController.getInstance();
            instance = new VolumeWrapper();
            player = new MediaPlayer();
            audioManager = (AudioManager) DoorAppController.getInstance().getSystemService(Context.AUDIO_SERVICE);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_RING);
                player.setLooping(true);
            }
        }
        return instance;
    }

    /**
     * Stores the preset name read back by getPreApprovalRingtone, playNotificationRingtone and the
     * event attributes.
     */
    private void savePreApprovalRingtone(Context mContext, String value) {
        PreferenceStore.getInstance().putString(mContext, "prefPreApprovalRingtone", value);
    }

    public String getPreApprovalRingtone() {
        // Falls back to "high" when no preset has been saved.
        return PreferenceStore.getInstance().getString(context, "prefPreApprovalRingtone", "high");
    }
    /**
     * Reads the same ringtone_uri key that playNotificationRingtone and setVolume use to override
     * the presets.
     */
    public String getRingtoneTitle(){
        // An empty stored URI means no custom ringtone, so the title is "".
        String uriString=PreferenceStore.getInstance().getString(context,"ringtone_uri","");
        if(!TextUtils.isEmpty(uriString)) {
        return RingtoneManager.getRingtone(DoorAppController.getInstance(), Uri.parse(uriString)).getTitle(DoorAppController.getInstance());}
        return "";
    }
    /**
     * plays the selected approval ringtone
     */
    public synchronized void playNotificationRingtone() {
        // ringtone_enabled defaults to true, so the alert plays unless the flag was explicitly
        // saved as false.
        if (!PreferenceStore.getInstance().getBoolean(DoorAppController.getInstance(), "ringtone_enabled", true))
            return;
        // Starts as the high bundled sound. It is also the URI reported in the failure event if an
        // exception occurs before a source is chosen.
        Uri alertUri = Uri.parse("android.resource://"
                + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_high");
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    // Stopping also resets the player to idle, which setDataSource requires.
                    stopRingtone("VolumeWrapper playNotificationCallRingtone");
                    AppLogger.debug(TAG, "play ringtone stop");
                }
                // Preset and custom URI are read again on every call, so a change saved by
                // setVolume applies to the next alert without recreating the player.
                String prefRingtone = PreferenceStore.getInstance().getString(context, "prefPreApprovalRingtone", "high");
                String ringtoneUriString=PreferenceStore.getInstance().getString(context,"ringtone_uri","");
               // A non-empty custom URI always wins, whatever preset is saved.
               if(ringtoneUriString!=null&&!ringtoneUriString.equals("")){
                       alertUri=Uri.parse(ringtoneUriString);
               }
               else {
                   // The preset match ignores case. "LOW" picks the low sound, and any other
                   // value, e.g. "high" or "x", falls to the high sound.
                   if (prefRingtone.equalsIgnoreCase("low")) {
                       alertUri = Uri.parse("android.resource://"
                               + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_low");
                   } else if (prefRingtone.equalsIgnoreCase("medium")) {
                       alertUri = Uri.parse("android.resource://"
                               + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_mid");
                   } else {
                       alertUri = Uri.parse("android.resource://"
                               + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_high");
                   }
               }
                if (alertUri != null) {
                    int ringState = audioManager.getRingerMode();
                    // Only normal ringer mode loads and plays the sound; vibrate and silent only
                    // log.
                    switch (ringState) {
                        case AudioManager.RINGER_MODE_VIBRATE:
                            AppLogger.info("MyApp", "Vibrate mode");
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            // prepare is synchronous and loads the sound on the calling thread.
                            player.reset();
                            // The URI is either an android.resource URI for a bundled raw sound or
                            // the stored ringtone_uri, resolved through the application context.
                            player.setDataSource(DoorAppController.getInstance(), alertUri);
                            player.prepare();
                            // Looping makes the alert repeat until stopRingtone is called.
                            player.setLooping(true);
                            AppLogger.info("MyApp", "Normal mode");

                            // The event carries the saved preset value, which is recorded whether
                            // or not a custom URI overrode it.
                            HashMap<String, String> attributes = new HashMap();
                            attributes.put("ringtoneSelected", PreferenceStore.getInstance().getString(context, "prefPreApprovalRingtone", "high"));
                            DoorUtilities.getInstance().logEventWithContext(DoorAppController.getInstance().getApplicationContext(), "APPROVAL_RING_PLAYING", attributes);

                            // During a phone call the sound is prepared but not started.
                            if (audioManager.getMode() != AudioManager.MODE_IN_CALL){
                                player.start();
                            }

                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            AppLogger.info("MyApp", "Silent mode");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Gathers ringer mode, call mode, notification state, both volumes and the URI, so a
            // failure to load or play can be diagnosed from the event alone.
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("ringerMode", "" + audioManager.getRingerMode());
            attributes.put("mode", "" + audioManager.getMode());
            attributes.put("notificationDisabled", "" + DoorUtilities.getInstance().areNotificationsDisabled(DoorAppController.getInstance()));
            attributes.put("errorCause", e.getMessage());
            attributes.put("ringVolume", "" + audioManager.getStreamVolume(AudioManager.STREAM_RING));
            attributes.put("mediaVolume", "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            attributes.put("ringtoneSelected", PreferenceStore.getInstance().getString(context, "prefPreApprovalRingtone", "high"));
            if (alertUri != null) {
                attributes.put("alertUri", "" + alertUri.toString());
            }
            DoorUtilities.getInstance().logEventWithContext(DoorAppController.getInstance().getApplicationContext(), "APPROVAL_RING_FAILED", attributes);

            AppLogger.error(e);
            // After reporting, it still tries to start whatever the player holds. If no source is
            // prepared, start throws IllegalStateException, which is only logged.
            try {
                player.start();
            } catch (IllegalStateException ise) {
                AppLogger.error(ise);
            }
        }
    }

    /**
     * If already playing, stop followed by prepare rewinds the player so start plays from the
     * beginning.
     */
    public void playRingtone() {
        // prepare can throw IOException; that path stops the player and arms no timer.
        try {
            AppLogger.debug(TAG, "playRingtone()");
            if (player.isPlaying()) {
                player.stop();
                player.prepare();
            }
            player.start();
            // Each call creates its own Timer; the task cancels that timer after it has stopped a
            // playing sound.
            Timer timer = new Timer();
            // Cancels any earlier pending stop, so only the latest call's 5-second stop stays
            // armed.
            if (timerTask != null) {
               timerTask.cancel();
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e(getTag(), "run: ");
                    // After 5000 ms the task stops and re-prepares the player so it can start
                    // again, then ends its timer.
                    if (getPlayer() != null && getPlayer().isPlaying()) {
                        try {
                            AppLogger.debug(getTag(), "playRingtone() mediaPlayer.stop()");
                            getPlayer().stop();
                            AppLogger.debug(getTag(), "playRingtone() mediaPlayer.prepare()");
                            getPlayer().prepare();
                            timer.cancel();
                        } catch (IOException e) {
                            AppLogger.error(e);
                        }
                    }
                }
            };
            // One-shot delay. With three calls one second apart, the first two tasks are cancelled
            // and playback stops 5 s after the third call.
            timer.schedule(timerTask, 5000);
        } catch (IOException e) {
            AppLogger.debug(TAG, "playRingtone() exception");
            player.stop();
            AppLogger.error(e);
        }
    }

    /**
     * Saves the preset, loads its sound (or the custom URI) into the shared player and previews it
     * for five seconds. Any exception, such as a failed prepare, is only printed and leaves the
     * player without a prepared source.
     */
    public void setVolume(String value) {
        AppLogger.debug(TAG, "setVolume()");
        // The preset is saved before playback, so it is stored even if preparing the sound fails.
        savePreApprovalRingtone(context, value);

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            Uri alertUri;
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                // reset returns the player to idle so a new data source can be set.
                player.reset();
            }
            String ringtoneUri=PreferenceStore.getInstance().getString(context,"ringtone_uri","");
            // A stored custom URI overrides the chosen preset here as well.
            if(ringtoneUri!=null&&!ringtoneUri.equals("")){
                alertUri=Uri.parse(ringtoneUri);
            }else {
                if (value.equalsIgnoreCase("low")) {
                    alertUri = Uri.parse("android.resource://"
                            + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_low");
                } else if (value.equalsIgnoreCase("medium")) {
                    alertUri = Uri.parse("android.resource://"
                            + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_mid");
                } else {
                    alertUri = Uri.parse("android.resource://"
                            + DoorAppController.getInstance().getApplicationContext().getPackageName() + "/raw/approval_notification_high");
                }
            }

            // The data source is set only after reset above has put the player back in the idle
            // state.
            player.setDataSource(DoorAppController.getInstance(), alertUri);
            player.prepare();
            // Plays the chosen sound as a preview that stops after 5 seconds.
            playRingtone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with playNotificationRingtone, so a stop cannot interleave with a load on the
     * same instance.
     */
    public synchronized void stopRingtone(String fromWhere) {
        // Set when the Ringtone was stopped, so RING_TONE_STOPPED is logged only once per call
        // even if the player was also playing.
        Boolean ringToneStopped = false;

        // The Ringtone is stopped and set to null, so a second call finds it null and logs nothing
        // for it.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
            ringtone = null;
            HashMap<String, String> attributes = new HashMap();
            attributes.put("fromWhere", fromWhere);
            DoorUtilities.getInstance().logEventWithContext(DoorAppController.getInstance().getApplicationContext(), "RING_TONE_STOPPED", attributes);
            ringToneStopped = true;
        }


        // Only a playing player is stopped and reset. A prepared but unstarted player, e.g. one
        // loaded during a phone call, is left as it is.
        if (player != null && player.isPlaying()) {
            AppLogger.info(TAG, "stopRingtone() mediaPlayer.stop()");
            player.stop();
            AppLogger.info(TAG, "stopRingtone() mediaPlayer.prepare()");
            // After reset the player is idle; it needs setDataSource and prepare before the next
            // start.
            player.reset();
            if (!ringToneStopped) {
                HashMap<String, String> attributes = new HashMap();
                attributes.put("fromWhere", fromWhere);
                DoorUtilities.getInstance().logEventWithContext(DoorAppController.getInstance().getApplicationContext(), "RING_TONE_STOPPED", attributes);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Focus changes are only logged; playback does not react to them.
        AppLogger.verbose("VolumeWrapper", "Log -> int " + i);
    }
}
