/*
 * Records microphone audio to an AAC file while a blinking icon and an mm:ss counter show
 * progress, then hands the file's content URI to the hosting chat or forum screen. startRecording
 * checks permissions and plays a short beep; the MediaRecorder and the one-second tick loop start
 * only when the beep finishes. The fields recording, started and elapsedSeconds are shared between
 * the beep callback, the tick Runnable and stopRecording, which can run in any order, including
 * during the beep. stopRecording tears everything down and delivers the file only when the counter
 * passed zero; recording also stops on its own at two minutes.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.activities.ForumDetailOrReplyActivity;
import com.app.nobrokerhood.utilities.RichEditText;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioRecorder {

    private EditText messageInput;
    private MediaRecorder recorder = null;
    /**
     * -1 means idle, and the first tick raises it to 0 and switches the recording UI on. It is
     * static, so every AudioRecorder instance shares this value.
     */
    private static int elapsedSeconds = -1;
    private Activity activity;
    private TextView timeView;
    private ImageView recordIcon;
    private static final String logTag = "p4.b";
    /**
     * Set when the recorder starts and read again by the delayed hand-off in stopRecording, which
     * runs after the recorder has been released.
     */
    private File outputFile = null;
    /**
     * True from the moment startRecording passes the permission check until stopRecording runs.
     * The beep callback checks it to detect a stop that arrived during the beep.
     */
    private boolean recording = false;


    private Handler handler;
    private Runnable tickRunnable;
    /**
     * Set only after recorder.start() returns. Both the tick loop and stopRecording require it
     * before touching the timer or the recorder.
     */
    private boolean started;

    public AudioRecorder(Activity activity, TextView timeView, ImageView recordIcon, RichEditText messageInput) {
        this.activity = activity;
        this.timeView = timeView;
        this.recordIcon = recordIcon;
        this.messageInput = messageInput;
    }

    /**
     * Days and hours are subtracted out so that minute and second stay in 0-59, then each is
     * zero-padded. For 125 seconds, days and hours are 0, minute is 2 and second is 5, giving
     * "02:05".
     */
    private static String formatDuration(long totalSeconds) {
        int days = (int) TimeUnit.SECONDS.toDays(totalSeconds);
        long hours = TimeUnit.SECONDS.toHours(totalSeconds) - TimeUnit.DAYS.toHours(days);
        long minute = TimeUnit.SECONDS.toMinutes(totalSeconds) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
        long second = TimeUnit.SECONDS.toSeconds(totalSeconds) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minute);

        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * Creates a fresh Handler on the calling thread's Looper and builds the tick Runnable, but
     * does not post it; startRecording posts the first tick once the recorder has started. Pending
     * messages of an earlier handler are cleared first.
     */
    private void startTimer() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop stops rescheduling itself once stopRecording clears recording,
                        // even if a tick was already queued.
                        if (recording && started) {
                            elapsedSeconds++;
                            // The first tick, posted with delay 0, moves -1 to 0, so the UI
                            // appears showing 00:00. Each later tick adds one second.
                            if (elapsedSeconds == 0) {
                                setRecordingUi(true);
                            }
                            timeView.setText(formatDuration(elapsedSeconds));
                            // The tick is rescheduled before the limit check so that
                            // stopRecording, called at 120, removes this pending tick along with
                            // the rest.
                            handler.postDelayed(this, 1000);
                            // After 120 ticks past 00:00, that is two minutes, recording ends
                            // automatically. The file is still delivered because elapsedSeconds is
                            // above 0 when stopRecording checks it.
                            if(elapsedSeconds == 120){
                                stopRecording();
                                DoorUtilities.getInstance().showToast("Recording cannot be more that 2 mins",activity);
                            }
                            AppLogger.info(logTag, "audioRecording run: elapsedTime " + elapsedSeconds);

                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            };

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Switching on clears the input hint and starts an endless 500 ms fade between alpha 0 and 1
     * on the icon. Switching off clears that animation, restores full alpha, hides both views and
     * puts the message hint back.
     */
    private void setRecordingUi(boolean isRecording) {
        try {
            if (isRecording) {
                timeView.setVisibility(View.VISIBLE);
                recordIcon.setVisibility(View.VISIBLE);
                messageInput.setHint("");
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(500); //You can manage the blinking time with this parameter
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                recordIcon.startAnimation(anim);

            } else {
                recordIcon.setAlpha(1.0f);
                recordIcon.clearAnimation();
                recordIcon.setVisibility(View.GONE);
                timeView.setAlpha(1.0f);
                timeView.setVisibility(View.GONE);
                messageInput.setHint(activity.getString(R.string.type_your_message));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void startRecording() {
        try {
            // From API 33 both the audio read and record permissions are checked here, while older
            // versions use the helper check. In either case a missing permission triggers a
            // request with code 2207 and the method returns without recording, so the caller has
            // to call again once the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!((BaseActivity) activity).checkPermission(Manifest.permission.READ_MEDIA_AUDIO)
                        || !((BaseActivity) activity).checkPermission(Manifest.permission.RECORD_AUDIO)) {

                    ((BaseActivity) activity).requestPermission(new String[]{Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.RECORD_AUDIO}, 2207);
                    return;
                }
            }else{
                if(DoorUtilities.isAudioPermissionMissing(activity)) {
                    DoorUtilities.requestAudioPermission((BaseActivity) activity, 2207);
                    return;
                }
            }

            // Set before the beep so that a stopRecording arriving during the beep is seen by the
            // completion callback.
            recording = true;
            MediaPlayer tonePlayer = MediaPlayer.create(activity, R.raw.beep_start_record);
            // Plays the start tone at 3% volume. The microphone is opened only in the completion
            // callback, after the tone has finished.
            tonePlayer.setVolume(0.03f,0.03f);
            tonePlayer.start();
            tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        tonePlayer.release();
                        // A stop arrived during the beep. Running stopRecording again resets the
                        // UI, and since elapsedSeconds is still -1, nothing is delivered.
                        if (!recording) {
                            stopRecording();
                            return;
                        }

                        // This is app-specific external storage. When it returns null, no recorder
                        // or timer is created.
                        File audioDir = activity.getExternalFilesDir("Audio");
                        if (audioDir != null) {
                            audioDir.mkdirs();
                            // The millisecond timestamp gives each recording its own file name.
                            outputFile = new File(audioDir, "recording_" + System.currentTimeMillis() + ".aac");
                            AppLogger.info(logTag, "audioRecording start: " + outputFile);
                            // This must come before the post below, because it creates the handler
                            // and tickRunnable that line uses.
                            startTimer();
                            // MediaRecorder requires this order: source, output format, encoder,
                            // output file, then prepare and start. Calling them out of order
                            // throws IllegalStateException.
                            recorder = new MediaRecorder();
                            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            recorder.setOutputFile(outputFile.toString());
                            recorder.prepare();
                            recorder.start();
                            // Set only after start returns. If prepare or start throws, the
                            // exception is logged and no tick is posted.
                            started = true;
                            handler.postDelayed(tickRunnable, 0);
                            if (recording) {
                                DoorUtilities.getInstance().showDedupedToast("Recording started", activity);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Can be called at any stage: before recording, during the beep, while recording, or by the
     * tick loop at the two-minute limit.
     */
    public void stopRecording() {
        try {
            recording = false;
            try {
                // recorder.stop() can throw when no valid audio was captured, so its failure is
                // logged on its own and reset and release still run.
                if (recorder != null && started) {
                    try {
                        recorder.stop();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    recorder.reset();
                    recorder.release();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            recorder = null;
            // Removes the queued tick and any other messages, then drops the handler so that a
            // later startTimer builds a new one.
            if (handler != null && tickRunnable != null) {
                handler.removeCallbacks(tickRunnable);
                handler.removeCallbacksAndMessages(null);
                handler = null;
                tickRunnable = null;
            }
            setRecordingUi(false);

            // Covers three cases: nothing recorded, a stop during the beep, or a stop before the
            // first full second. Each resets the counter and delivers nothing.
            if (elapsedSeconds <= 0) {
                elapsedSeconds = -1;
                return;
            }

            // The counter is reset before the delayed hand-off, so the next recording starts again
            // from -1.
            elapsedSeconds = -1;
            // After 10 ms on a new Handler, this logs, shows the completion toast and turns
            // outputFile into a content URI through FileProvider with the app's provider
            // authority, so the file can be passed on without exposing its path.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppLogger.info(logTag, "audioRecording stopped: " + outputFile);
                    DoorUtilities.getInstance().showDedupedToast("Recording completed", activity);
                    Uri audioFileProviderUri = FileProvider.getUriForFile(activity, "com.app.nobrokerhood.provider", outputFile);
                    AppLogger.info(logTag, "audioRecording stopped fileProviderUri: " + audioFileProviderUri);
                    // Only these two screen types receive the URI; any other hosting Activity gets
                    // the toast but no file.
                    if (activity instanceof ChatActivity) {
                        ((ChatActivity) activity).handleAudioPicked(audioFileProviderUri);
                    } else if (activity instanceof ForumDetailOrReplyActivity) {
                        ((ForumDetailOrReplyActivity) activity).handleAudioPicked(audioFileProviderUri);
                    }
                }
            }, 10);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
