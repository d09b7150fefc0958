/*
 * Plays one audio clip from the "issue_audio_url" extra with ExoPlayer, using a custom play/pause
 * button, seek bar and time labels. onCreate binds the toolbar, then playFromIntent builds the
 * player. After that, initPlayback binds the button, seek bar and labels, and a final performClick
 * flips playing from false to true. While playing is true, a Handler loop refreshes the seek bar
 * and labels every second. The player listener drives the loader, the play state and the rewind at
 * the end. releasePlayer runs on close and in onDestroy, and sets player to null.
 */
package com.app.nobrokerhood.activities;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.nobrokerhood.R;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Formatter;
import java.util.Locale;

import app.util2.DoorUtilities;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import storage.DeviceIdentity;

public class PlayIssueAudioActivity extends PromotionBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton,closeButton;
    /**
     * Null until preparePlayer runs and again after releasePlayer; the progress loop and onPause
     * check this.
     */
    private com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Mirrors the player's playWhenReady; the progress loop only reschedules itself while this is
     * true.
     */
    private boolean playing = false;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView durationText,positionText;
    private Handler handler;

    @Override
    public String getActivityName(){
        return "PlayIssueAudioActivity";
    }
    @Override
    protected int getLayoutResourceId(){
        return R.layout.activity_play_issue_audio;
    }

    @Override
    public void onClick(View view){
        if (view.getId() == R.id.iv_backbutton) {
            finish();
        }else if(view.getId() == R.id.iv_close_vpn){
            // The close button releases the player before finishing; the back button relies on
            // onDestroy to release it.
            releasePlayer();
            finish();
            // Passing 0 gives no enter animation, and the screen leaves with out_to_top.
            overridePendingTransition(0,R.anim.out_to_top);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        DoorUtilities.getInstance().setStatusBarColor(this,getResources().getColor(R.color.black_op70));
        initViews();
        bindClickListeners();
        setupToolbar();
        playFromIntent();
        // The player is already prepared with playWhenReady true; this click turns playing from
        // false to true so the pause icon and progress loop start.
        playButton.performClick();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Because releasePlayer nulls the field, this call does nothing when the close button
        // already released the player.
        releasePlayer();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pausing the screen pauses playback; skipped when there is no player or it was released.
        if (player != null) {
            setPlaying(false);
        }
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.tv_toolbar_title);
        backButton = (ImageView)findViewById(R.id.iv_backbutton);
        closeButton = (ImageView)findViewById(R.id.iv_close_vpn);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Builds the player, reads the URI as a progressive stream through a default data source,
     * attaches the listener, prepares it and asks it to play at once. initPlayback comes last
     * because setupSeekBar reads the player's duration.
     */
    private void preparePlayer(Uri videoUri) {
        player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(this)).setLoadControl(new com.google.android.exoplayer2.DefaultLoadControl()).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,Util.getUserAgent(this,"exoplayer2example"), null);
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        com.google.android.exoplayer2.source.ProgressiveMediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory,extractorsFactory).createMediaSource(videoUri);
        player.addListener(playerListener);
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        initPlayback();
    }

    private Player.EventListener playerListener = new Player.EventListener(){
        @Override
        public void onPlayerStateChanged(boolean playWhenReady,int playbackState){
            Log.i("PlayIssueAudioActivity","onPlayerStateChanged: playWhenReady = "
                    + String.valueOf(playWhenReady)
                    + " playbackState = "
                    + playbackState);
            String stateString;
            // 1 idle, 2 buffering, 3 ready, 4 ended
            switch (playbackState) {

                case 1:
                    Log.i("PlayIssueAudioActivity","ExoPlayer idle!");
                    break;

                case 2:
                    Log.i("PlayIssueAudioActivity","Playback buffering!");
                    // The loader appears only when playback is wanted, so buffering while paused
                    // shows none.
                    if(playWhenReady) {
                        DeviceIdentity.getInstance().showLoader(getSupportFragmentManager(), "PlayIssueAudioActivity", "buffering...");
                    }
                    break;

                case 3:
                    DeviceIdentity.getInstance().hideLoader();
                    if(playWhenReady) {
                        setPlaying(true);
                    }
                    stateString = "ExoPlayer ready! pos: "
                            + player.getCurrentPosition()
                            + " max: "
                            + formatTime((int)player.getDuration() );
                    Log.i("PlayIssueAudioActivity",stateString);
                    // This runs even when paused, so the labels show the real duration once the
                    // media is ready.
                    startProgressUpdates();
                    break;

                case 4:
                    Log.i("PlayIssueAudioActivity","Playback ended!");
                    // At the end the bar resets, the icon goes back to play, and the player
                    // rewinds so the next play starts from zero.
                    seekBar.setProgress(0);
                    setPlaying(false);
                    player.seekTo(0);
                    break;
            }
        }
        @Override
        public void onPlayerError(ExoPlaybackException error){
            Log.i("PlayIssueAudioActivity","onPlaybackError: "
                    + error.getMessage());
            DeviceIdentity.getInstance().hideLoader();
            // After an error the loader is hidden and the button shows play again.
            setPlaying(false);
        }
        @Override
        public void onLoadingChanged(boolean isLoading){
            Log.i("PlayIssueAudioActivity","onLoadingChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections){
            Log.i("PlayIssueAudioActivity","onTracksChanged");
        }

    };

    /**
     * Keeps the flag, the player and the icon in step. Setting false also stops the progress loop
     * at its next tick, because the runnable checks playing.
     */
    private void setPlaying(boolean playing){
        this.playing = playing;
        player.setPlayWhenReady(this.playing);
        startProgressUpdates();
        if (!this.playing) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            startProgressUpdates();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    private void startProgressUpdates(){
        // The seek bar works in whole seconds while the labels use milliseconds. For example, a
        // duration of 185000 ms gives max 185 and the label "03:05".
        seekBar.setMax((int) player.getDuration() / 1000);
        positionText.setText(formatTime((int)player.getCurrentPosition()));
        durationText.setText(formatTime((int)player.getDuration()));

        if(handler ==null) {
            handler = new Handler();
        }
        // The posted runnable reschedules itself every 1000 ms until the player is released or
        // playing turns false.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null && playing) {

                    // Get the duration and current position from the player
                    seekBar.setMax((int) player.getDuration() / 1000);
                    int currentPosition = (int) player.getCurrentPosition() / 1000;

                    // Update seek bar and time text views
                    seekBar.setProgress(currentPosition);
                    positionText.setText(formatTime((int) player.getCurrentPosition()));
                    durationText.setText(formatTime((int) player.getDuration()));

                    // Call this method again after 1 second
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    @SuppressWarnings("ReferenceEquality")
    private void releasePlayer(){
        if(player !=null){
            player.stop();
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
    }
    /**
     * Splits milliseconds into h:mm:ss, dropping hours when there are none. For example, 3725000
     * ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "1:02:05". 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void playFromIntent(){
        Intent intent = getIntent();
        if(intent!=null){
            // Without this extra no player is created and the playback controls are never bound.
            if(intent.hasExtra("issue_audio_url")){
                preparePlayer(Uri.parse(intent.getStringExtra("issue_audio_url")));
            }
        }
    }

    private void setupToolbar(){
        titleView.setText(getString(R.string.service_rating_txt3));
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.black),PorterDuff.Mode.SRC_IN);
    }

    private void setupPlayButton(){
        playButton = (ImageView)findViewById(R.id.exo_play);
        playButton.requestFocus();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the current state, so play and pause share this one button.
                setPlaying(!playing);
            }
        });
    }

    private void setupSeekBar(){
        seekBar = (SeekBar)findViewById(R.id.seek_bar);
        seekBar.requestFocus();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }

                // Progress is in seconds, so 42 on the bar seeks to 42000 ms.
                player.seekTo(progress*1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar.setMax(0);
        seekBar.setMax((int) player.getDuration() / 1000);
    }

    private void bindTimeViews(){
        positionText = (TextView)findViewById(R.id.positionView);
        durationText = (TextView)findViewById(R.id.durationView);
    }

    /**
     * Runs once the player exists; the play button, seek bar and time labels are bound here, not
     * in initViews.
     */
    private void initPlayback(){
        setupPlayButton();
        setupSeekBar();
        bindTimeViews();
    }
}
