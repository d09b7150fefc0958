/*
 * Runs a full-screen viewer that steps through a list of stories passed in the launching intent,
 * showing each as a video or an image with styled text, a gradient background and an optional
 * call-to-action. A progress view owns the timing and reports each new position through
 * onStoryChanged, which redraws the screen, rebuilds the video player for video stories and
 * records the story id. Taps on the previous and next areas restart the progress view at another
 * position, and holding pauses both the video and the progress view. On leaving, the collected ids
 * are posted to the server with timestamps, and analytics events are logged for views, clicks,
 * holds, swipes and closes.
 */
package com.draveza;

import com.bumptech.glide.request.RequestListener;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;

import ClickListeners.ApiCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.activities.PromotionBaseActivity;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Response;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsAction;

import app.deeplink2.DeeplinkRouter;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import com.google.android.exoplayer2.upstream.DataSource.Factory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.google.android.exoplayer2.util.Util;

import storycore.StoryIndexTracker;
import storycore.StoryItem;
import storycore.TouchListener;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class StoryPlayer extends PromotionBaseActivity implements StoryPlayerProgressView.StoryChangeListener, api.ApiRepository.ResultCallback {

    /**
     * Drives story timing; its start calls pick the position and its listener callbacks move the
     * screen from story to story.
     */
    StoryPlayerProgressView progressView;
    /**
     * Null until the first video story; rebuilt by initPlayer for each video story and released on
     * exit, back or destroy.
     */
    SimpleExoPlayer player = null;
    /**
     * Cache-backed HTTP data source factory used to build the media source for the current video.
     */
    Factory mediaSourceFactory;
    /**
     * Read from the intent extra "storyImages" and null if that extra is absent; every index used
     * in this class points into it.
     */
    ArrayList<StoryItem> stories;
    /**
     * Both tap areas share tapListener, which tells them apart by view id.
     */
    View previousTapArea;
    View nextTapArea;
    Button actionButton;
    TouchListener tapListener;
    /**
     * resumed becomes true in onResume, is never reset, and gates whether video may start;
     * userPaused is set once the player finishes loading and lets onResume restart a video story.
     */
    boolean userPaused = false, resumed = false;
    /**
     * Ids in the order stories were shown; a story shown twice appears twice, and each entry
     * becomes one element of the viewed-stories request.
     */
    ArrayList<String> viewedStoryIds = new ArrayList<>();

    TextView titleText, descriptionText, actionText, captionText, linkText;
    ProgressBar loadingBar;
    PlayerView playerView;
    LinearLayout swipeHint;
    ImageView imageView, backButton, muteButton, arrowIcon;
    /**
     * startIndex stays -1 until onCreate reads it from storyIndexTracker; currentIndex follows the
     * position last reported to onStoryChanged.
     */
    int startIndex = -1, currentIndex = 0;
    StoryIndexTracker storyIndexTracker;
    RelativeLayout staticImageContainer;
    ImageView fullImage;
    RelativeLayout backgroundLayout;
    /**
     * Last parsed gradient colours; they keep the previous story's values when the current story
     * lacks either colour.
     */
    int gradientStartColor = 0, gradientEndColor = 0;


    /**
     * Leaves the screen the same way a dismiss does, but logs no close event.
     */
    @Override
    public void onStoriesFinished() {

        exitStories();


    }

    /**
     * Posts the viewed ids only when the current story's viewed flag is false, so nothing is sent
     * if it is already marked viewed; finish runs either way.
     */
    private void exitStories() {
        if (player != null) player.release();

        if (!stories.isEmpty() && stories.size() > currentIndex && !stories.get(currentIndex).viewed) {
            sendViewedStories(getViewedStoriesJson());
        }
        finish();
    }

    /**
     * Builds one object per entry of viewedStoryIds, so duplicates are kept, and every timestamp
     * is the time of this call rather than when the story was shown. An object whose put throws is
     * still appended, possibly without its timestamp.
     */
    private JSONArray getViewedStoriesJson() {
        JSONArray viewedStoriesArray = new JSONArray();
        for (int i = 0; i < viewedStoryIds.size(); i++) {
            JSONObject viewedStory = new JSONObject();
            try {
                viewedStory.put("storyId", viewedStoryIds.get(i));
                viewedStory.put("timestamp", System.currentTimeMillis());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewedStoriesArray.put(viewedStory);
        }
        return viewedStoriesArray;
    }


    /**
     * Rebuilt by onStoryChanged from each story's deeplink, so swipes and button clicks open the
     * current story's link.
     */
    DeeplinkRouter actionHandler;


    /**
     * Maps known event names to short per-position keys: "story_viewed" at position 3 gives
     * "st3_v" and "story_hold_click" at 1 gives "st1_h". "story_close_click" comes back unchanged,
     * and any other name gets the position appended, so "foo" at 2 becomes "foo2".
     */
    private String getEventNameForPosition(String eventName, int position) {
        if (eventName.equalsIgnoreCase("story_viewed"))
            return "st" + position + "_v";
        else if (eventName.equalsIgnoreCase("story_button_click"))
            return "st" + position + "_c";
        else if (eventName.equalsIgnoreCase("story_hold_click"))
            return "st" + position + "_h";
        else if (eventName.equalsIgnoreCase("story_swipe_click"))
            return "st" + position + "_s";
        else if (eventName.equalsIgnoreCase("story_close_click"))
            return eventName;
        else
            return eventName + position;
    }

    private void setupTouchListeners() {
        // Each override calls the base TouchListener first and then adds story behaviour.
        tapListener = new TouchListener(StoryPlayer.this) {
            @Override
            public void onTap(View v) {
                super.onTap(v);

                if (v.getId() == R.id.next) {

                    // Advances only when a later story exists; a next tap on the last story leaves
                    // the screen and logs a close.
                    if (storyIndexTracker.getIndex() < stories.size() - 1) {
                        progressView.reset();

                        int index = storyIndexTracker.getIndex();
                        // Each start call in this class passes the position before the one wanted,
                        // with the display time of position + 1: with 5 stories and the tracker at
                        // 2, story 3's time is sent. Since index + 1 is below size here, the
                        // modulo expression yields index + 1 unchanged.
                        progressView.start(stories.size(), index,
                                stories.get(((index + 1) >= 0 ? ((index + 1) % stories.size()) : 0 % stories.size())).getDisplayTime());
                    } else {
                        exitStories();
                        trackEvent("story_close_click", currentIndex, AnalyticsAction.DISMISS.name());
                    }

                } else {
                    if (v.getId() == R.id.previous) {
                        // Going back does nothing on the first story.
                        if (storyIndexTracker.getIndex() > 0) {
                            progressView.reset();
                            int index = storyIndexTracker.getIndex();
                            // Follows the same convention as forward taps: from index 3 it passes
                            // 1 and the display time of story 2. The modulo branches reduce to
                            // index - 1 because index is at least 1 here.
                            progressView.start(stories.size(), (index - 2),
                                    stories.get(((index - 1 >= 0) ? (index - 1) % stories.size() : 0 % stories.size())).getDisplayTime());
                        }
                    }
                }


            }

            // Closes the screen first, then logs the close for the story that was showing.
            @Override
            public void onDismiss() {
                super.onDismiss();
                exitStories();
                trackEvent("story_close_click", currentIndex, AnalyticsAction.DISMISS.name());

            }

            // Opens the deeplink only for SWIPE or FULL_IMAGE stories that have one; other swipes
            // get only the base handling.
            @Override
            public void onSwipe() {
                super.onSwipe();
                if (stories.size() > currentIndex && (stories.get(currentIndex).type.equalsIgnoreCase("SWIPE")
                        || stories.get(currentIndex).type.equalsIgnoreCase("FULL_IMAGE")) &&
                        !TextUtils.isEmpty(stories.get(currentIndex).deeplink)) {
                    trackEvent("story_swipe_click", currentIndex, AnalyticsAction.SWIPE.name());
                    actionHandler.handleDeeplink();
                }
            }

            // ACTION_DOWN pauses video and progress and consumes the event; ACTION_UP resumes
            // them.
            @Override
            public boolean handleTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                    pausePlayback();
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Integer division means this fires only from 3000 ms held: 2999 ms gives 2,
                    // which is not above 2, while 3000 ms gives 3.
                    if (((System.currentTimeMillis() - touchDownTime) / 1000) > 2)
                        trackEvent("story_hold_click", currentIndex, AnalyticsAction.HOLD.name());
                    // Playback resumes on every release; the return then compares press length
                    // with holdThreshold, so 600 ms gives true and 300 ms gives false.
                    resumePlayback();

                    // A press longer than holdThreshold is treated as a hold rather than a tap
                    return holdThreshold < (System.currentTimeMillis() - touchDownTime) ? true : false;
                }

                // Moves and other actions are not consumed.
                return false;
            }
        };

        // Attached after initViews and the intent read, because the callbacks use both the views
        // and the story list.
        previousTapArea.setOnTouchListener(tapListener);
        nextTapArea.setOnTouchListener(tapListener);
    }

    /**
     * Registers this activity as the progress listener before start so callbacks from it reach
     * onStoryChanged, and does nothing for a null or empty list. With 4 stories and index -1,
     * story 0's time is used, since (-1 + 1) % 4 is 0.
     */
    private void startProgress(int index) {
        if (stories != null && stories.size() > 0) {
            progressView.setStoryPlayerListener(this);
            progressView.start(stories.size(), index,
                    stories.get((index + 1) % stories.size()).getDisplayTime());
        }


    }

    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure press length in milliseconds.
     */
    long touchDownTime = 0;
    /**
     * Press length in milliseconds above which handleTouch returns true.
     */
    long holdThreshold = 500;
    /**
     * Mirrors the mute button; initPlayer sets it back to true, so each new video starts silent.
     */
    boolean muted = false;


    /**
     * Always builds a new player, releasing any earlier one first so only one instance is live,
     * then prepares the video of the story at currentIndex.
     */
    private void initPlayer() {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
        } else {
            player.release();
            player = null;
            player = new SimpleExoPlayer.Builder(this).build();
        }
        // Each new video starts muted, and the icon is reset to match.
        muted = true;
        setPlayerVolume(true);
        muteButton.setImageResource(R.drawable.ic_volume_mute);

        // Reads through the file cache held by AppState and falls back to HTTP with the app's user
        // agent, so a replayed video can be served from the cache.
        mediaSourceFactory =
                new CacheDataSourceFactory(
                        AppState.INSTANCE.getFileCache(),
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(StoryPlayer.this, Util.getUserAgent(StoryPlayer.this, getString(R.string.app_name)))));

        // Uses the currentIndex field, so onStoryChanged must update it before calling this.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(Uri.parse(stories.get(currentIndex).getVideoUrl()));
        // With both reset flags false the new player keeps its initial state, so playback starts
        // from the beginning.
        player.prepare(mediaSource, false, false);

        // Autoplays only after onResume has run; before that the video is prepared but paused.
        if (resumed)
            player.setPlayWhenReady(true);
        playerView.setShutterBackgroundColor(Color.BLACK);
        playerView.setPlayer(player);


        // Only the loading and first-frame callbacks add behaviour; the others just call the
        // interface defaults.
        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, manifest, reason);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Player.Listener.super.onTracksChanged(trackGroups, trackSelections);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // While buffering, video and progress both pause, so the story timer does not run
                // ahead of the video.
                if (isLoading) {
                    loadingBar.setVisibility(View.VISIBLE);
                    pausePlayback();

                } else {
                    loadingBar.setVisibility(View.GONE);
                    // Marks that loading has finished, which lets a later onResume restart this
                    // video instead of holding it paused.
                    userPaused = true;
                    resumePlayback();
                }
            }


            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }


            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.Listener.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onSeekProcessed() {
                Player.Listener.super.onSeekProcessed();
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onRenderedFirstFrame() {

                // The first visible frame also hides the loading indicator.
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pauses the progress view until Glide finishes or fails, so the timer runs only once the load
     * has ended. Returning false from both callbacks leaves Glide to place the image or handle the
     * error. Nothing is loaded for a destroyed activity, and the parameter shadows the
     * currentIndex field.
     */
    private void loadImage(int currentIndex) {
        if (!isDestroyed()) {
            progressView.pause();
            // Clearing first cancels any pending load into this view, so a late result for the
            // previous story cannot replace the new one.
            Glide.with(this).clear(imageView);

            Glide.with(this).load(stories.get(currentIndex).imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(500))

                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressView.resume();
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            progressView.resume();
                            return false;
                        }
                    })
                    .into(imageView);

        }
    }

    /**
     * Shows a thumbnail at 0.1 of full size while the full image loads; an exception from starting
     * the load is printed and ignored.
     */
    private void loadFullImage(String imageUrl) {
        try {
            Glide.with(this).load(imageUrl).thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)


                    .into(fullImage);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Works with no player yet; the progress view is paused in every case.
     */
    private void pausePlayback() {
        if (player != null) player.setPlayWhenReady(false);
        progressView.pause();

    }

    /**
     * Video restarts only once the activity has resumed, while the progress view resumes
     * regardless.
     */
    private void resumePlayback() {
        if (resumed) if (player != null)
            player.setPlayWhenReady(true);

        progressView.resume();
    }


    /**
     * Logs an event keyed by 1-based position, so "story_viewed" at index 0 with suffix S becomes
     * "st1_v_S". storyId and type stay empty when index is past the list, yet the event is still
     * logged, and the server copy goes out on a new thread. With a null or empty list only
     * "STORY_NULL" is logged.
     */
    private void trackEvent(String event, int index, String action) {
        Map<String, String> properties = new HashMap<>();
        String storyId = "";
        String type = "";
        if (stories != null && !stories.isEmpty()) {
            if (stories.size() > index) {
                storyId = stories.get(index).storyId;
                type = stories.get(index).getEventSuffix();
            }
            if (!TextUtils.isEmpty(type)) {
                event = getEventNameForPosition(event, (index + 1)) + "_" + type;
            } else
                event = getEventNameForPosition(event, (index + 1));

            properties.put("position", (index + 1) + "");
            properties.put("storyId", storyId);
            DoorUtilities.getInstance().logEventWithExtras(event, properties);

            // Copies into effectively final locals so the anonymous Runnable can capture them.
            String finalStoryId = storyId;
            String finalEvent = event;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DoorUtilities.getInstance().sendEvent("STORY", finalStoryId, action, finalEvent, "", new HashMap<>());


                }
            }).start();
        } else DoorUtilities.getInstance().logEventName("STORY_NULL");

    }


    /**
     * Requires a non-null player; muting sets volume 0 and unmuting sets 1f * 100.
     */
    private void setPlayerVolume(boolean muteAudio) {

        if (muteAudio) {
            player.setVolume(0f);
        } else {
            player.setVolume(1f * 100);
        }
    }


    /**
     * Must run before any view is touched; it also creates the tracker that onCreate needs for the
     * start index.
     */
    private void initViews() {
        progressView = findViewById(R.id.storyprogress);
        titleText = findViewById(R.id.title);
        captionText = findViewById(R.id.text);
        descriptionText = findViewById(R.id.description);
        linkText = findViewById(R.id.link);
        actionButton = findViewById(R.id.action_button);
        previousTapArea = findViewById(R.id.previous);
        nextTapArea = findViewById(R.id.next);
        loadingBar = findViewById(R.id.buffering);
        playerView = findViewById(R.id.video_player);
        swipeHint = findViewById(R.id.action_button_hint);
        actionText = findViewById(R.id.action_button_text);
        imageView = findViewById(R.id.story_img);
        backButton = findViewById(R.id.back_button);
        muteButton = findViewById(R.id.mute_audio);
        arrowIcon = findViewById(R.id.ivRelationshipIcon);
        staticImageContainer = findViewById(R.id.staticImageContainer);
        fullImage = findViewById(R.id.full_image);
        backgroundLayout = findViewById(R.id.main_container);
        storyIndexTracker = new StoryIndexTracker(this);
    }

    @Override
    public String getActivityName() {
        return StoryPlayer.class.getSimpleName();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_story_player;
    }

    /**
     * Repository result callback; responses are ignored.
     */
    @Override
    public void onCallBack(Object response, String method) {

    }

    /**
     * When isPipVisible is true, back only calls closeCardView. Otherwise the default back
     * handling runs first, then the player is released, the close is logged, and viewed ids are
     * posted unless the current story is already marked viewed.
     */
    @Override
    public void onBackPressed() {
        if (isPipVisible()) {
            closeCardView();
        } else {
            super.onBackPressed();
            if (player != null) player.release();
            trackEvent("story_close_click", currentIndex, AnalyticsAction.DISMISS.name());
            if (stories != null && currentIndex >= 0 && stories.size() > currentIndex && stories.get(currentIndex) != null && !stories.get(currentIndex).viewed) {
                sendViewedStories(getViewedStoriesJson());
            }
        }
    }

    /**
     * Draws a black status bar and hides the player controls, since taps drive navigation. It then
     * reads the stories and start index, and attaches the touch listeners last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.black));
        initViews();
        playerView.setUseController(false);

        Intent data = getIntent();
        if (data != null) {
            // Null when the extra is missing, in which case startProgress does nothing.
            stories = data.getParcelableArrayListExtra("storyImages");

            startIndex = storyIndexTracker.getInitialIndex();
            startProgress(startIndex);

        }

        setupTouchListeners();

    }


    /**
     * exitStories or onBackPressed may already have released the player before this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
    }


    /**
     * Pausing both video and timer stops the story from advancing while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * For a VIDEO story whose player has not finished loading, the video is held paused and the
     * method returns before the progress view resumes; otherwise video and progress both resume.
     * Nothing happens when currentIndex is past the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (stories != null && stories.size() > currentIndex) {
            if (stories.get(currentIndex).type.equalsIgnoreCase("VIDEO")) {
                if (!userPaused && player != null) {
                    player.setPlayWhenReady(false);
                    return;
                }
            }
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            progressView.resume();
        }

    }

    /**
     * Posts the user id and the viewed list to the viewed-stories endpoint; neither result is
     * acted on, and any exception is logged.
     */
    public void sendViewedStories(JSONArray viewedStories) {
        try {
            ApiCallback<Response> callback = new ApiCallback<Response>() {

                @Override
                public void onSuccess(Response response) {

                    if (response != null) {
                        String message = response.getMsg();

                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            };
            JSONObject request = new JSONObject();
            request.put("userId", DoorUtilities.getInstance().getUserId(this));
            request.put("storyWithTimestampList", viewedStories);
            Map<String, String> params = new HashMap<>();
            params.put("userId", DoorUtilities.getInstance().getUserId(this));
            params.put("storyWithTimestampList", viewedStories.toString());
            new ApiRequest(ApiUrls.VIEWED_STORIES, null, com.android.volley.Request.Method.POST, callback,
                    Response.class).send(request);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }


    /**
     * Called for each new position: it records the index, logs the view and stops any video, then
     * rebuilds the screen from that story's fields. currentIndex must be set first because
     * initPlayer reads it.
     */
    @Override
    public void onStoryChanged(int index) {
        currentIndex = index;
        trackEvent("story_viewed", index, AnalyticsAction.VIEW.name());
        if (player != null) player.stop();
        // Preloads the next story's display time into the progress view; skipped on the last
        // story.
        if (index + 1 < stories.size())
            progressView.setSingleStoryDisplayTime(stories.get(index + 1).getDisplayTime());
        // mediaType picks the video or image layout, while type, checked later, picks the
        // call-to-action style.
        if (stories.get(index).mediaType.equalsIgnoreCase("VIDEO")) {
            fullImage.setVisibility(View.GONE);
            staticImageContainer.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            muteButton.setVisibility(View.VISIBLE);
            initPlayer();
        } else {
            muteButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            staticImageContainer.setVisibility(View.VISIBLE);

        }
        // These branches can override visibility set by the media switch above.
        if (!TextUtils.isEmpty(stories.get(index).imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            loadImage(index);
        } else imageView.setVisibility(View.GONE);

        // A set videoUrl goes to loadFullImage; otherwise a FULL_IMAGE story loads imageUrl full
        // screen and hides the smaller image.
        if (!TextUtils.isEmpty(stories.get(index).videoUrl)) {
            fullImage.setVisibility(View.VISIBLE);
            loadFullImage(stories.get(index).videoUrl);

        } else if (stories.get(index).type.equalsIgnoreCase("FULL_IMAGE")) {
            fullImage.setVisibility(View.VISIBLE);
            loadFullImage(stories.get(index).imageUrl);
            imageView.setVisibility(View.GONE);

        } else {
            fullImage.setVisibility(View.GONE);

        }
        // Adds the society id, and the apartment id when there is one, to this activity's own
        // intent before the deeplink router gets it.
        Intent intent = getIntent();
        intent.putExtra("societyId", DoorUtilities.getInstance().getSocietyId(this));
        if (AppState.INSTANCE.getCurrentApartment() != null)
            intent.putExtra("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
        actionHandler = new DeeplinkRouter(this, stories.get(index).deeplink, intent);
        GradientDrawable.Orientation gradientDirection = GradientDrawable.Orientation.TOP_BOTTOM;
        // Unknown direction strings keep the TOP_BOTTOM default.
        switch (stories.get(index).gradientDirection) {
            case "TOP_TO_BOTTOM":
                gradientDirection = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case "BOTTOM_TO_TOP":
                gradientDirection = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case "RIGHT_TO_LEFT":
                gradientDirection = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case "LEFT_TO_RIGHT":
                gradientDirection = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        // The background changes only when both colours are present; otherwise the last gradient
        // stays.
        if (!TextUtils.isEmpty(stories.get(index).gradientStart) && !TextUtils.isEmpty(stories.get(index).gradientEnd)) {
            gradientStartColor = Color.parseColor(stories.get(index).gradientStart);
            gradientEndColor = Color.parseColor(stories.get(index).gradientEnd);
            GradientDrawable gd = new GradientDrawable(gradientDirection,
                    new int[]{gradientStartColor, gradientEndColor});
            gd.setCornerRadius(0f);
            backgroundLayout.setBackground(gd);
        }
        titleText.setText(stories.get(index).title);
        captionText.setText(stories.get(index).description);
        descriptionText.setText(stories.get(index).subtitle);
        actionButton.setText(stories.get(index).actionLabel);
        actionText.setText(stories.get(index).actionLabel);
        linkText.setText(stories.get(index).linkText);
        linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // textColor, buttonColor and buttonTextColor must be valid colour strings, since
        // Color.parseColor throws on anything else.
        titleText.setTextColor(Color.parseColor(stories.get(index).textColor));
        captionText.setTextColor(Color.parseColor(stories.get(index).textColor));
        descriptionText.setTextColor(Color.parseColor(stories.get(index).textColor));
        actionText.setTextColor(Color.parseColor(stories.get(index).textColor));
        linkText.setTextColor(Color.parseColor(stories.get(index).textColor));
        actionButton.getBackground().setColorFilter(
                Color.parseColor(stories.get(index).buttonColor),
                PorterDuff.Mode.SRC_ATOP
        );
        actionButton.setTextColor(Color.parseColor(stories.get(index).buttonTextColor));
        arrowIcon.setColorFilter(Color.parseColor(stories.get(index).buttonTextColor));
        swipeHint.getBackground().setColorFilter(Color.parseColor(stories.get(index).buttonColor), PorterDuff.Mode.SRC_ATOP);

        // SWIPE shows the shaking hint in place of the button, FULL_IMAGE hides every
        // call-to-action, and any other type shows the button.
        if (stories.get(index).type.equalsIgnoreCase("SWIPE")) {
            actionButton.setVisibility(View.GONE);
            swipeHint.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.shake);
            swipeHint.startAnimation(animation);

        } else if (stories.get(index).type.equalsIgnoreCase("FULL_IMAGE")) {
            swipeHint.clearAnimation();
            swipeHint.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        } else {
            swipeHint.clearAnimation();
            swipeHint.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);

            actionButton.setVisibility(View.VISIBLE);
        }
        // An empty label hides the swipe hint whatever the type.
        if (TextUtils.isEmpty(stories.get(index).actionLabel))
            swipeHint.setVisibility(View.GONE);
        storyIndexTracker.select(index);
        // Added on every display, so returning to a story adds its id again.
        viewedStoryIds.add(stories.get(index).storyId);
        // The listener captures this call's index, so it checks the deeplink of the story it was
        // set for.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(stories.get(index).deeplink)) {
                    trackEvent("story_button_click", currentIndex, AnalyticsAction.CLICK.name());
                    actionHandler.handleDeeplink();
                }
            }
        });
        // The link text reuses the button's click handling.
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButton.performClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Toggles between muted and unmuted and swaps the icon; it needs a player, and the button
        // is shown only for video stories.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!muted) {
                    muted = true;
                    setPlayerVolume(true);
                    muteButton.setImageResource(R.drawable.ic_volume_mute);

                } else {
                    muted = false;
                    setPlayerVolume(false);
                    muteButton.setImageResource(R.drawable.ic_volume_unmuted);
                }
            }
        });
        // Resumes the timer last, once the screen is set up.
        progressView.resume();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
