package com.app.nobrokerhood.activities;

import O7.K_2;
import O7.N_2;
import O7.W_2;
import O7.X_2;
import O7.i_2;
import O7.j_2;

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

import j8.B_2;

import x8.o_2;
import x8.r_2;

import z8.J_2;

/**
 * Plays the URL from the "video_url" extra full screen. The progress bar follows player state
 * changes reported to this listener.
 */
public class ExoPlayerActivity extends PromotionBaseActivity implements N_2.a_2 {

    PlayerView playerView;
    W_2 player;
    ProgressBar progressBar;
    Handler handler;
    Runnable pendingTask;
    ImageView closeButton;

    String videoUrl;

    private void loadVideo(Uri videoUri) {
        o_2 bandwidthMeter = new o_2();
        r_2 dataSourceFactory = new r_2(this, J_2.P(this,getString(R.string.app_name)), bandwidthMeter);

        j8.e_2 videoSource = new j8.e_2.d_2(dataSourceFactory).a(videoUri);

        player.w0(videoSource);

        player.A(true);
        player.R(this);
    }

    @Override
    public void B(i_2 error) {

    }

    /**
     * Builds the launch intent. The URL travels under "video_url", which onCreate reads back.
     */
    public static Intent createIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        return intent;
    }

    private void initializePlayer() {
        if (player == null) {
            player = j_2.b(this);
            playerView.setPlayer(player);
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.A(false);
            player.f();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.y0();
            player = null;
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.A(true);
            player.f();
        }
    }


    /**
     * The player is created even when no URL was passed. Only loading is skipped.
     */
    private void startPlayback() {
        initializePlayer();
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
        // Must be called before super.onCreate, because window features cannot change once content
        // is set.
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
    public void C(int state) {

    }

    @Override
    public void D() {

    }

    @Override
    public void c(K_2 change) {

    }

    @Override
    public void u(B_2 groups, u8.j_2 selections) {

    }

    @Override
    public void w(X_2 data, @Nullable Object object, int i) {

    }

    @Override
    public void o(int i) {

    }

    @Override
    public void J(boolean playWhenReady, int playbackState) {
        // In ExoPlayer, 2 is buffering and 3 is ready. Other states leave the bar as it is.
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
    public void q(boolean z) {

    }

    @Override
    public void p(boolean shuffleModeEnabled) {

    }

    /**
     * Resumes on restart, pairing with the pause in onPause. The first start is handled by
     * onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared to null so initializePlayer would build a new player if called again.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        // The guard matters because pendingTask may never be set, and handler is not assigned
        // here.
        if(pendingTask != null){
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public String getActivityName() {
        return ExoPlayerActivity.class.getSimpleName();
    }
}
