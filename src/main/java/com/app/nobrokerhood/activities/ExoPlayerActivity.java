/*
 * Plays one video full screen from the URL passed in the video_url extra, as createIntent builds
 * it. onCreate sets up the window and views, reads the URL and calls startPlayback. startPlayback
 * creates a single SimpleExoPlayer, binds it to the PlayerView and prepares a progressive media
 * source that starts playing at once. The activity uses player events only to toggle a loading
 * spinner, and it ties the player to its lifecycle: pause in onPause, resume in onRestart and
 * release in onDestroy.
 */
package com.app.nobrokerhood.activities;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.app.nobrokerhood.R;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

public class ExoPlayerActivity extends PromotionBaseActivity implements Player.EventListener {

    PlayerView playerView;
    SimpleExoPlayer player;
    ProgressBar progressBar;
    Handler handler;
    Runnable pendingTask;
    ImageView closeButton;

    String videoUrl;

    /**
     * Builds a data source with a user agent taken from the app name, wraps the URI as a
     * progressive single-file source, then prepares the player, starts it and registers this
     * activity for state changes.
     */
    private void loadVideo(Uri videoUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,getString(R.string.app_name)), bandwidthMeter);

        com.google.android.exoplayer2.source.ProgressiveMediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

        player.prepare(videoSource);

        player.setPlayWhenReady(true);
        player.addListener(this);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    /**
     * Starting the activity this way puts the URL under video_url, the key that onCreate reads.
     */
    public static Intent createIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        return intent;
    }

    private void initializePlayer() {
        if (player == null) {
            // Builds a player only when none exists, so after releasePlayer a later call would
            // create a new one.
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Clearing the reference turns pausePlayer and resumePlayer into no-ops after release.
            player = null;
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    private void startPlayback() {
        initializePlayer();
        // Without a URL the player is still created and bound, but nothing is prepared, so nothing
        // plays.
        if (videoUrl == null) {
            return;
        }

        final Uri videoUri = Uri.parse(videoUrl);
        loadVideo(videoUri);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.promotion_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView = (PlayerView) findViewById(R.id.player_view);
        progressBar = (ProgressBar)findViewById(R.id.pb_playback);
        closeButton = (ImageView)findViewById(R.id.iv_close);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent().hasExtra("video_url")) {
            videoUrl = getIntent().getStringExtra("video_url");
        }

        startPlayback();
    }

    @Override
    public void onRepeatModeChanged(int state) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters change) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray groups, com.google.android.exoplayer2.trackselection.TrackSelectionArray selections) {

    }

    @Override
    public void onTimelineChanged(Timeline data, @Nullable Object object, int i) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner appears on state 2 and disappears on state 3; other states leave it as it
        // is.
        switch (playbackState) {
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:

                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {

    }

    @Override
    public void onLoadingChanged(boolean shuffleModeEnabled) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Paired with pausePlayer in onPause; runs when the activity comes back after being
        // stopped.
        resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources when the activity is destroyed.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        // Drops the pending task, if there is one, so it cannot run while the screen is paused.
        if(pendingTask != null){
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public String getActivityName() {
        return ExoPlayerActivity.class.getSimpleName();
    }
}
