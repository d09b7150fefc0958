/*
 * Plays a video from the "video_url" extra in a VideoView with a standard MediaController. A
 * "Buffering..." dialog is shown first. The preparation and error callbacks dismiss it, and
 * completion is only logged.
 */
package com.app.nobrokerhood.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.nobrokerhood.R;

import app.util2.AppLogger;

public class PlayVideoActivity extends PromotionBaseActivity {
    private VideoView videoView;
    private String videoUrl;
    /**
     * Created in showBufferingDialog before the video is set up, so it exists when the callbacks
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    public String getActivityName(){
        return "PlayVideoActivity";
    }

    @Override
    protected int getLayoutResourceId(){
        return R.layout.activity_play_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        showBufferingDialog();
        readVideoUrl();
        setupVideoView();
    }

    /**
     * Dismisses only a showing dialog; any exception from dismissing is logged rather than thrown.
     */
    private void dismissProgressDialog(){
        try{
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    private void readVideoUrl(){
        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra("video_url")){
                videoUrl = intent.getStringExtra("video_url");
            }
        }
    }

    private void setupVideoView(){
        videoView = (VideoView)findViewById(R.id.play_video_view);
        // If the extra was missing, videoUrl is still null here.
        videoView.setVideoPath(videoUrl);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer p){
                dismissProgressDialog();
                AppLogger.logDebug("palyVideoView","Duration = "+videoView.getDuration());
            }
        });
        // start() is called before preparation finishes; VideoView begins playback once the media
        // is prepared.
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mediaPlayer){
                AppLogger.logInfo("palyVideoView","oncompleted");
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                AppLogger.logInfo("palyVideoView","onError");
                dismissProgressDialog();
                // Returning false leaves the error unhandled, so VideoView's default error
                // handling runs after the dialog is dismissed.
                return false;
            }
        });
    }

    private void showBufferingDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Buffering...");
        progressDialog.show();
    }
}
