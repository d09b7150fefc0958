/*
 * Records microphone audio to a file in the app's external Audio folder, shows a running timer,
 * and sends the file. The record button toggles between startRecording and stopRecording, which
 * also move the recorder, the tick runnable and the send button together. Send is disabled while
 * recording. sendVoiceNote gives the file to whichever ticket screen hosts the dialog, starts a
 * multipart upload, and closes. Leaving the view mid-recording stops the recorder and the timer
 * first.
 */
package com.app.nobrokerhood.fragments;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.CreateTicketActivity;
import com.app.nobrokerhood.activities.TicketDetailsActivity;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;

import java.io.File;
import java.util.Locale;

import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.MultipartUploader;

/**
 * Records a voice note for a new ticket or a ticket comment. Sending adds the recording to the
 * screen's voice notes and uploads it; the upload gives it the URL sent with the ticket.
 */
public class SendVoiceNoteDialog extends SuperDialogFragment {
    /**
     * Non-null only between a successful start and stopRecording.
     */
    private MediaRecorder recorder;
    private File outputFile;
    private boolean recording = false;
    /**
     * Whole seconds since recording started, counted up by tick.
     */
    private int seconds = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView timerText;
    private Button recordButton;
    private Button sendButton;

    /**
     * Runs on the main looper once a second and reposts itself until stopRecording removes it. At
     * 75 seconds it shows 01:15.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_voice_note, container, false);
        timerText = view.findViewById(R.id.voice_note_timer);
        recordButton = view.findViewById(R.id.voice_note_record);
        sendButton = view.findViewById(R.id.voice_note_send);
        recordButton.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        });
        sendButton.setOnClickListener(v -> sendVoiceNote());
        view.findViewById(R.id.voice_note_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void startRecording() {
        try {
            // The current time in milliseconds goes into the name, so each recording gets its own
            // file.
            outputFile = new File(requireContext().getExternalFilesDir("Audio"), "voice_note_" + System.currentTimeMillis() + ".mp3");
            // Creates the Audio folder if it is missing, before the recorder writes into it.
            outputFile.getParentFile().mkdirs();
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, file, prepare,
            // start. Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFile.getPath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so a failure leaves the dialog idle with the button
            // still offering to record.
            recording = true;
            seconds = 0;
            // The first tick comes one second after start.
            handler.postDelayed(tick, 1000);
            recordButton.setText(R.string.voice_note_stop);
            sendButton.setEnabled(false);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    private void stopRecording() {
        // The timer is removed first, so it halts even if stop throws.
        handler.removeCallbacks(tick);
        try {
            // stop throws when no valid audio was captured, for example right after start. The
            // error is logged and the recorder is still dropped.
            recorder.stop();
            recorder.release();
        } catch (Exception e) {
            AppLogger.e(e);
        }
        recorder = null;
        recording = false;
        recordButton.setText(R.string.voice_note_record);
        // Re-enables send for the file just written.
        sendButton.setEnabled(true);
    }

    private void sendVoiceNote() {
        GatePassPhotoNVoiceModel voiceNote = new GatePassPhotoNVoiceModel();
        voiceNote.setUri(Uri.fromFile(outputFile));
        voiceNote.setName(outputFile.getName());
        voiceNote.setFileType("voice_type");
        // Only the two ticket screens list the note. With any other host the note goes only to the
        // upload.
        if (getActivity() instanceof CreateTicketActivity) {
            CreateTicketActivity activity = (CreateTicketActivity) getActivity();
            activity.voiceNoteList.add(voiceNote);
            activity.audioAdapter.notifyDataSetChanged();
        } else if (getActivity() instanceof TicketDetailsActivity) {
            TicketDetailsActivity activity = (TicketDetailsActivity) getActivity();
            activity.audioAttachments.add(voiceNote);
            activity.audioAdapter.notifyDataSetChanged();
            activity.audioRecycler.setVisibility(View.VISIBLE);
        }
        // The upload starts after the note is listed, and dismiss follows at once without waiting
        // for it.
        new MultipartUploader((BaseActivity) getActivity(), ApiUrls.BASE_URL + "api/v1/fileupload/add", voiceNote).upload();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Stops an unfinished recording so the microphone and the timer, which writes to
        // timerText, don't outlive the view.
        if (recording) {
            stopRecording();
        }
        super.onDestroyView();
    }
}
