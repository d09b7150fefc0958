/*
 * Binds a list of promotional cards into a RecyclerView, choosing one of three layouts from an
 * adapter-wide card type and rendering each item as a text banner, image, GIF, video, Lottie
 * animation, personalized overlay or timeout placeholder. onBindViewHolder resets the holder's
 * load flags, then either styles a "Half" banner inline or hands the item to
 * CardViewHolder.bindCard, which switches on the media type. Timeout cards schedule a TimerTask
 * that, if the shared visibility flag is still set, posts back to the main thread to show the
 * placeholder bitmap and mark the holder as loaded; a later click can then open the timeout card's
 * link instead of the item's. View and click events go to analytics, mostly on short-lived
 * threads, with labels built from the card type and 1-based position. Video players are collected
 * in a shared list that clicks and rebinds release.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.custom_view.CustomCLForOverlayMessageBox;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.DefaultCard;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import analytics.AnalyticsAction;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import carousel.BannerClickListener;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player.Listener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.bumptech.glide.request.transition.Transition;

public class PostApprovalCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-wide layout selector (1, 2 or 3) read by onCreateViewHolder and embedded in
     * analytics labels; the constructor overwrites the initial 3.
     */
    private int cardType= 3;
    /**
     * Backing list; a null entry is rendered as the timeout card.
     */
    private List<PostApprovalCardResponseData> items;
    /**
     * Supplies the timeout delay; when it or its wait time is null, bindCard waits 1000 ms.
     */
    private final DefaultCard defaultCard;
    /**
     * Image shown when a timeout fires; when null, loadWhenVisible does nothing and fetched media
     * is always applied.
     */
    private final Bitmap placeholderBitmap;
    /**
     * Shared flag read by the timeout task when it fires and again by loadWhenVisible; the
     * placeholder is swapped in only while it is true.
     */
    private final androidx.databinding.ObservableBoolean visibilityChecker;
    /**
     * Fallback card rendered for null items, and whose link and analytics id replace the item's
     * once a holder has shown the placeholder.
     */
    private final DefaultCard timeoutCard;
    /**
     * When true, applyCardLayout leaves the inflated layout params in place instead of the
     * computed ones.
     */
    private final Boolean useDefaultLayout;
    /**
     * Analytics screen name; each logging path replaces a null value with "PAC" before sending.
     */
    private String screenName;


    /**
     * Every video player created while binding is appended here. A holder releases and removes its
     * own player when it is bound again. onCardClick stops and releases all of them, so entries can
     * be released players and must not be reused.
     */
    public List<SimpleExoPlayer> players = new ArrayList<>();

    /**
     * Called when a video reaches its end state; captured by each video holder's player listener
     * at bind time.
     */
    private VideoFinishedListener videoListener;

    /**
     * type must be 1, 2 or 3 for onCreateViewHolder to return a holder.
     */
    public PostApprovalCardAdapter(List<PostApprovalCardResponseData> items, int type, DefaultCard defaultCard, Bitmap placeholderBitmap, androidx.databinding.ObservableBoolean visibilityChecker, DefaultCard timeoutCard, Boolean useDefaultLayout, String screenName) {
        this.items = items;
        this.cardType = type;
        this.defaultCard = defaultCard;
        this.placeholderBitmap = placeholderBitmap;
        this.visibilityChecker = visibilityChecker;
        this.timeoutCard = timeoutCard;
        this.useDefaultLayout = useDefaultLayout;
        this.screenName= screenName;
    }

    /**
     * Receives the link to open; onCardClick does nothing while it is null.
     */
    private BannerClickListener clickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Per-position entry point: null items become timeout cards, Half items are styled here, and
     * all others go through bindCard. View events fire on every bind, so a card scrolled back into
     * view is reported again.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PostApprovalCardResponseData data = items.get(position);
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).resetLoadState();
            if(data != null) {
                // Half cards are styled inline rather than through bindCard, so no video player or
                // timeout timer is created for them.
                if ("Half".equalsIgnoreCase(data.getCardType())) {
                    CardViewHolder viewHolder = (CardViewHolder) holder;

                    viewHolder.titleView.setText(data.getTitle()); // Set the text for title
                    viewHolder.subtitleView.setText(data.getSubtitle()); // Set the text for subtitle
                    // An empty button text falls back to a fixed label.
                    if (!TextUtils.isEmpty(data.getBtnText())) {
                        viewHolder.actionButton.setText(data.getBtnText());
                    } else {
                        viewHolder.actionButton.setText("Get This");
                    }
                    // Load the banner (image) using Glide
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        viewHolder.backgroundImage.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.backgroundImage)
                                .load(data.getUrl()) // Load the image URL
                                .into(viewHolder.backgroundImage); // Load the image into your ImageView
                    } else {
                        viewHolder.backgroundImage.setVisibility(View.GONE);
                    }

                    // Color.parseColor throws IllegalArgumentException for a malformed string; the
                    // catch logs it and skips the styling steps after the failing one, while the
                    // text set above stays in place.
                    try {


                        // Each gradient end falls back to its own fixed color when the value is
                        // missing or empty.
                        int startColor = data.getBannerStartGradient() != null && !data.getBannerStartGradient().isEmpty() ? Color.parseColor(data.getBannerStartGradient()) : 0xFFFFE5BC;
                        int endColor = data.getBannerEndGradient() != null && !data.getBannerEndGradient().isEmpty() ? Color.parseColor(data.getBannerEndGradient()): 0xFFFFD38E;

                        GradientDrawable.Orientation orientation ;

                        // An empty orientation is treated as LEFT_TO_RIGHT, while an unrecognized
                        // value takes the default branch (TOP_BOTTOM).
                        switch (data.getBannerGradientOrientation().isEmpty() ? "LEFT_TO_RIGHT" : data.getBannerGradientOrientation()) {
                            case "LEFT_TO_RIGHT":
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT; // Horizontal
                                break;
                            case "RIGHT_TO_LEFT":
                                orientation = GradientDrawable.Orientation.RIGHT_LEFT; // Horizontal
                                break;
                            case "TOP_TO_BOTTOM":
                                orientation = GradientDrawable.Orientation.TOP_BOTTOM; // Vertical
                                break;
                            case "BOTTOM_TO_TOP":
                                orientation = GradientDrawable.Orientation.BOTTOM_TOP; // Vertical
                                break;
                            default:
                                orientation = GradientDrawable.Orientation.TOP_BOTTOM; // Default to vertical
                                break;
                        }

                        // The view event is sent off the main thread. Example: cardType 2,
                        // position 0, event name "promo" gives the label "D21_promo"; the position
                        // is made 1-based.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(screenName==null){
                                    screenName = "PAC";
                                }
                                DoorUtilities.getInstance().logEventName("D" + cardType + (position + 1) + "_" + data.getEventName());
                                DoorUtilities.getInstance().sendEvent(screenName, data.getId(), AnalyticsAction.VIEW.name(), "D" + cardType + (position + 1) + "_" + data.getEventName(), "", new HashMap<>());

                            }
                        }).start();
                        // A solid background color takes precedence; the gradient is applied only
                        // when no background color is given.
                        if (data.getBgColor() != null && !TextUtils.isEmpty(data.getBgColor())) {
                            int backgroundColor = Color.parseColor(data.getBgColor());
                            viewHolder.cardView.setCardBackgroundColor(backgroundColor);
                        } else {
                            GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
                            gradientDrawable.setCornerRadius(15f);
                            if (!"Image".equalsIgnoreCase(data.getCardType()) && !"gif".equalsIgnoreCase(data.getCardType()) && !"video".equalsIgnoreCase(data.getCardType()) && !"lottie".equalsIgnoreCase(data.getCardType())) {
                                viewHolder.cardView.setBackground(gradientDrawable);
                            }
                        }

                        // The tint uses SRC_ATOP on the button's existing background drawable,
                        // recoloring it while keeping its shape.
                        if (!TextUtils.isEmpty(data.getColor())) {
                            viewHolder.actionButton.getBackground().setColorFilter(Color.parseColor(data.getColor()), PorterDuff.Mode.SRC_ATOP);
                        }
                        if (!TextUtils.isEmpty(data.getTextColor())) {
                            viewHolder.actionButton.setTextColor(Color.parseColor(data.getTextColor()));
                        }
                        if (!TextUtils.isEmpty(data.getTitleTextColor())) {
                            viewHolder.titleView.setTextColor(Color.parseColor(data.getTitleTextColor()));
                        }
                        if (!TextUtils.isEmpty(data.getSubTitleTextColor())) {
                            viewHolder.subtitleView.setTextColor(Color.parseColor(data.getSubTitleTextColor()));
                        }

                    } catch (Exception e) {
                        AppLogger.e(e);
                    }
                } else {
                    // For Full size cards
                    ((CardViewHolder) holder).bindCard(data, videoListener, players,position);
                    // Timeout cards are excluded because showTimeoutCard sends its own view event
                    // with a D1 prefix; a null card type sends no event.
                    if (data.getCardType() != null && !MediaType.Companion.fromString(data.getCardType()).equals(MediaType.TIMEOUT)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                if(screenName==null){
                                    screenName = "PAC";
                                }
                                DoorUtilities.getInstance().logEventName("D" + cardType + (position + 1) + "_" + data.getEventName());
                                DoorUtilities.getInstance().sendEvent(screenName, data.getId(), AnalyticsAction.VIEW.name(), "D" + cardType + (position + 1) + "_" + data.getEventName(), "", new HashMap<>());

                            }
                        }).start();
                    }
                }

                ((CardViewHolder) holder).actionButton.setOnClickListener(view -> performItemClick(holder, view));
                ((CardViewHolder) holder).itemView.setOnClickListener(view -> onCardClick(data, holder, position, view));
            } else {
                // For timeout card
                ((CardViewHolder) holder).showTimeoutCard(position);
                ((CardViewHolder) holder).itemView.setOnClickListener(view -> onTimeoutCardClick(position, view));
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder uses the adapter-wide cardType rather than viewType, and any value outside
        // 1 to 3 yields null. Each inflation logs a name such as "2_card_layout_opened".
        if (cardType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_approval_card_3, parent, false);
            DoorUtilities.getInstance().logEventName(cardType + "_card_layout_opened");
            return new CardViewHolder(view, defaultCard, placeholderBitmap, visibilityChecker, timeoutCard, useDefaultLayout, screenName);
        } else if (cardType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_approval_card_2, parent, false);
            DoorUtilities.getInstance().logEventName(cardType + "_card_layout_opened");
            return new CardViewHolder(view, defaultCard, placeholderBitmap, visibilityChecker, timeoutCard, useDefaultLayout, screenName);
        } else if (cardType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_approval_card_1, parent, false);
            DoorUtilities.getInstance().logEventName(cardType + "_card_layout_opened");
            // Only the single-card layout is resized against the parent; layouts 2 and 3 keep the
            // sizes from their XML.
            applyCardLayout(parent, view, cardType);
            return new CardViewHolder(view, defaultCard, placeholderBitmap, visibilityChecker, timeoutCard, useDefaultLayout, screenName);
        }
        return null;
    }


    public void setClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }

    public interface VideoFinishedListener{
        void VideoFinished();
    }

    public void setVideoListener(VideoFinishedListener videoListener){
        this.videoListener = videoListener;
    }

    /**
     * Package-level accessors let ItemClickLogTask and ItemLinkClickLogTask read and update the
     * adapter's private state from their threads.
     */
    static DefaultCard getTimeoutCard(PostApprovalCardAdapter adapter) {
        return adapter.timeoutCard;
    }

    static String getScreenName(PostApprovalCardAdapter adapter) {
        return adapter.screenName;
    }

    static int getCardType(PostApprovalCardAdapter adapter) {
        return adapter.cardType;
    }

    static void setScreenName(PostApprovalCardAdapter adapter, String value) {
        adapter.screenName = value;
    }

    /**
     * The data must carry personalize data with non-null title and subtitle, because replaceTokens
     * calls contains on both.
     */
    static SpannableString buildCardTitle(PostApprovalCardResponseData data) {
        return buildSpannableTitle(data);
    }


    /**
     * Joins the token-substituted title and subtitle with one space and styles two ranges.
     * Example: title "Hi Sam, enjoy" and subtitle "the offer" give "Hi Sam, enjoy the offer". The
     * comma is at index 6, so the title span covers 0..7 ("Hi Sam,") and the subtitle span starts
     * at 8, covering "enjoy the offer".
     */
    private static SpannableString buildSpannableTitle(PostApprovalCardResponseData data) {
        String rawTitle = data.getCardPersonalizeData().getTitle();
        String rawSubtitle = data.getCardPersonalizeData().getSubtitle();

        String title = replaceTokens(rawTitle);
        String subtitle = replaceTokens(rawSubtitle);

        String fullText = title + " " + subtitle;
        SpannableString spannable = new SpannableString(fullText);

        // When the title itself has no comma, the split falls at the space between title and
        // subtitle.
        int commaIndex = fullText.indexOf(',');
        // A comma that occurs only in the subtitle is ignored. Example: title "Hi Sam" (length 6)
        // with no comma gives commaIndex 5, so the title span is 0..6 and the subtitle starts at
        // 7.
        if (commaIndex < 0 || commaIndex >= title.length()) commaIndex = title.length() - 1;
        int titleEnd = commaIndex + 1;

        if (data.getCardPersonalizeData().getTitleTextColor() != null) {
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor(data.getCardPersonalizeData().getTitleTextColor())),
                    0, titleEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // Sizes are applied in dp because the span's second argument is true; null, zero or
        // negative sizes are skipped.
        if (data.getCardPersonalizeData().getTitleFontSize() != null && data.getCardPersonalizeData().getTitleFontSize().intValue()  > 0) {
            spannable.setSpan(
                    new AbsoluteSizeSpan(data.getCardPersonalizeData().getTitleFontSize().intValue(), true),
                    0, titleEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }

        int subtitleStart = commaIndex + 2;
        int subtitleEnd = fullText.length();

        if (data.getCardPersonalizeData().getSubTitleTextColor() != null) {
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor(data.getCardPersonalizeData().getSubTitleTextColor())),
                    subtitleStart, subtitleEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        if (data.getCardPersonalizeData().getSubtitleFontSize() != null && data.getCardPersonalizeData().getSubtitleFontSize().intValue() > 0) {
            spannable.setSpan(
                    new AbsoluteSizeSpan(data.getCardPersonalizeData().getSubtitleFontSize().intValue(), true),
                    subtitleStart, subtitleEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannable;
    }

    /**
     * Only the first token kind found is replaced, checked in the order $name, $society, $city,
     * $apartment, and every occurrence of that token is replaced. Example: "$name in $city"
     * becomes the trimmed user name followed by " in $city".
     */
    private static String replaceTokens(String text) {
        if (text.contains("$name")) {
            String personalisedName = DoorUtilities.getInstance().getUserName(DoorAppController.getInstance()).trim();
            return text.replace("$name", personalisedName);
        } else if (text.contains("$society")) {
            String societyName = DoorUtilities.getInstance().getSocietyName(DoorAppController.getInstance()).trim();
            return text.replace("$society", societyName);
        } else if (text.contains("$city")) {
            String city = DoorUtilities.getInstance().getSocietyCity().trim();
            return text.replace("$city", city);
        } else if (text.contains("$apartment")) {
            // Without a selected apartment the token is simply removed.
            if (DoorUtilities.getInstance().getSelectedApartment() == null) {
                return text.replace("$apartment", "");
            } else {
                String apartment = DoorUtilities.getInstance().getSelectedApartment().getName().trim();
                return text.replace("$apartment", apartment);
            }
        }
        return text;
    }

    /**
     * Implemented by CardViewHolder and invoked from the Timer thread, so implementations must
     * move any view work to the main thread.
     */
    public interface TimeoutListener {
        void onTimeout(int position);
    }

    /**
     * Fires once on a Timer background thread after the bind-time delay. The visibility flag is
     * read at that moment, so a card that is not visible then never gets its placeholder from this
     * task.
     */
    private static class CardTimeoutTask extends TimerTask {

        private final TimeoutListener timeoutListener;
        private final androidx.databinding.ObservableBoolean visibilityChecker;
        private final int position;

        CardTimeoutTask(TimeoutListener timeoutListener, androidx.databinding.ObservableBoolean visibilityChecker, int position) {
            this.timeoutListener = timeoutListener;
            this.visibilityChecker = visibilityChecker;
            this.position = position;
        }

        @Override
        public void run() {
            if (visibilityChecker.get()) {
                timeoutListener.onTimeout(position);
            }
        }
    }

    /**
     * Routes the action button to the card's own click listener, so both go through onCardClick's
     * link choice and analytics.
     */
    private void performItemClick(@NonNull RecyclerView.ViewHolder holder, View view) {
        ((PostApprovalCardAdapter.CardViewHolder) holder).itemView.performClick();
    }

    /**
     * A holder marked hasLoaded (placeholder shown after a timeout) opens the timeout card's link
     * and returns when that card's fields are all filled. Otherwise the item's own link is opened
     * if present. Each opened link is followed by a background click event.
     */
    private void onCardClick(PostApprovalCardResponseData data, @NonNull RecyclerView.ViewHolder holder, int position, View view) {
        if(clickListener!=null){
            // Opening a video card stops and releases every player in the shared list, including
            // players bound in other holders.
            if("Video".equalsIgnoreCase(data.getCardType())){
                if(players!=null){
                    for(int i=0;i<players.size();i++){
                        if(players.get(i)!=null){
                            players.get(i).stop();
                            players.get(i).release();
                        }
                    }
                }
            }
            if(((CardViewHolder) holder).hasLoaded) {
                if(timeoutCard!=null && !TextUtils.isEmpty(timeoutCard.getLink()) && !TextUtils.isEmpty(timeoutCard.getType()) && !TextUtils.isEmpty(timeoutCard.getEventName()) && !TextUtils.isEmpty(timeoutCard.getId()) && !TextUtils.isEmpty(timeoutCard.getType())) {
                    clickListener.onItemClick(timeoutCard.getLink());
                    new Thread(new ItemClickLogTask(this, position)).start();
                    return;
                }
            }

            if(data.getLink()!=null){
                clickListener.onItemClick(data.getLink());
                new Thread(new ItemLinkClickLogTask(this, position, data)).start();
            }
        }
    }

    /**
     * Handles clicks on null items. The click event is sent on the calling thread, with a fixed 1
     * in the logged name and the adapter's cardType in the sendEvent label, as in
     * ItemClickLogTask.
     */
    private void onTimeoutCardClick(int position, View view) {
        if(timeoutCard!=null && timeoutCard.getLink()!=null){
            clickListener.onItemClick(timeoutCard.getLink());
            if(screenName == null ){
                screenName="PAC";
            }
            DoorUtilities.getInstance().logEventName("C1"+(position + 1)+"_"+timeoutCard.getEventName());
            DoorUtilities.getInstance().sendEvent(screenName,timeoutCard.getId(),AnalyticsAction.CLICK.name(),"C"+cardType+(position + 1)+"_"+timeoutCard.getEventName(),"",new HashMap<>());
        }
    }

    /**
     * Sizes a card so that cardType cards share the parent's measured height. Example with
     * cardType 1, a 900 px parent height, a 1080 px width and a 32 px inset: height 900/1 - 32 =
     * 868 and width 1080 - 32 = 1048, with start and end margins from post_card_margin.
     */
    private void applyCardLayout(@NonNull ViewGroup parent, View view, int cardType) {
        // Reads the parent's size at holder creation; the result is fixed into the params and not
        // recomputed on later layout passes.
        int parentHeight = parent.getMeasuredHeight();
        int heightInset = (int) view.getResources().getDimension(cardType == 1 ? R.dimen.post_card_inset : R.dimen.post_card_margin);
        int itemHeight = (parentHeight / cardType) - heightInset;

        int itemWidth = parent.getMeasuredWidth();

        int itemMargin = (int) view.getResources().getDimension(R.dimen.post_card_margin);

        itemWidth -= (int) view.getResources().getDimension(R.dimen.post_card_inset);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);

        params.setMarginEnd(itemMargin);
        params.setMarginStart(itemMargin);
        params.topMargin = (int) view.getResources().getDimension(R.dimen.post_card_vertical_margin);
        params.bottomMargin = (int) view.getResources().getDimension(cardType != 1 ? R.dimen.post_card_vertical_margin : R.dimen.post_card_margin);

        // The params are computed in every case but applied only when useDefaultLayout is null or
        // false.
        if (useDefaultLayout == null || !useDefaultLayout) view.setLayoutParams(params);
    }


    /**
     * Holds one card's views and its per-bind load state; implements TimeoutListener so its own
     * timeout task can call back into it.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder implements TimeoutListener {

        TextView titleView;
        TextView subtitleView;
        CardView cardView;
        ImageView backgroundImage;
        ImageView mediaImage;
        Button actionButton;
        ConstraintLayout contentLayout;
        PlayerView videoPlayer;
        LottieAnimationView lottieView;
        ImageView muteButton;
        /**
         * Inflated lazily for personalized cards; the personalized fields, overlayBox and
         * emojiView stay null until that first inflate.
         */
        ViewStub personalizedStub;
        ConstraintLayout personalizedContainer;
        TextView personalizedTitle;
        TextView personalizedSubtitle;
        TextView personalizedBody,emojiView;
        CustomCLForOverlayMessageBox overlayBox;
        private final DefaultCard defaultCard;
        private final Bitmap placeholderBitmap;

        private final androidx.databinding.ObservableBoolean visibilityChecker;
        private final DefaultCard timeoutCard;
        private final Boolean useDefaultLayout;

        private String screenName;
        private MediaType viewCardType;
        /**
         * Set by loadWhenVisible; once true and a placeholder exists, media results that arrive
         * later are dropped.
         */
        private boolean isRendered = false;
        /**
         * Set once media or the placeholder has been applied; prevents loadWhenVisible from
         * replacing loaded media.
         */
        private boolean isMediaLoaded = false;
        /**
         * Marks that the placeholder was shown after a timeout; onCardClick then prefers the
         * timeout card's link.
         */
        Boolean hasLoaded = false;
        /**
         * Last tracked Glide target, cleared in resetLoadState so an earlier request cannot draw
         * into the rebound holder.
         */
        private CustomTarget<?> mediaTarget;
        /**
         * Player from the last video bind, released and removed from the shared list on the next
         * bindCard.
         */
        private SimpleExoPlayer currentPlayer;

        private void resetLoadState() {
            Glide.with(mediaImage).clear(mediaTarget);
            mediaTarget = null;
            isRendered = false;
            isMediaLoaded = false;
            hasLoaded = false;
        }


        // New method to uniformly set visibility
        private void setSectionVisibilities(Integer contentLayoutVisibility, Integer mediaVisibility, Integer videoVisibility, Integer lottieVisibility) {
            // Argument order is text content, still image, video surface, Lottie view.
            contentLayout.setVisibility(contentLayoutVisibility);
            mediaImage.setVisibility(mediaVisibility);
            videoPlayer.setVisibility(videoVisibility);
            lottieView.setVisibility(lottieVisibility);
        }


        /**
         * findViewById returns null when the inflated layout lacks an id, so these fields can be
         * null for a given layout; bindCard checks personalizedStub before inflating it.
         */
        public CardViewHolder(@NonNull View itemView, DefaultCard defaultCard, Bitmap placeholderBitmap, androidx.databinding.ObservableBoolean visibilityChecker, DefaultCard timeoutCard, Boolean useDefaultLayout, String screenName) {
            super(itemView);
            this.defaultCard = defaultCard;
            this.placeholderBitmap = placeholderBitmap;
            this.visibilityChecker = visibilityChecker;
            this.timeoutCard = timeoutCard;
            this.useDefaultLayout = useDefaultLayout;
            this.screenName= screenName;
            titleView = itemView.findViewById(R.id.titleView);
            subtitleView = itemView.findViewById(R.id.subtitleView);
            cardView = itemView.findViewById(R.id.cardView);
            backgroundImage = itemView.findViewById(R.id.backgroundImage);
            mediaImage = itemView.findViewById(R.id.mediaImage);
            actionButton = itemView.findViewById(R.id.actionButton);
            contentLayout = itemView.findViewById(R.id.constraint_layout);
            videoPlayer = itemView.findViewById(R.id.videoPlayer);
            lottieView = itemView.findViewById(R.id.lottie_view);
            muteButton = itemView.findViewById(R.id.mute_button);
            personalizedStub = itemView.findViewById(R.id.personalized_card_stub);
        }

        /**
         * Streams the URL through an HTTP source wrapped in the app's shared file cache, so
         * replays of the same URL can be read from the cache.
         */
        private ProgressiveMediaSource buildMediaSource(String cardMediaUrl) {
            CacheDataSourceFactory sourceFactory = new CacheDataSourceFactory(AppState.INSTANCE.getFileCache(), new DefaultHttpDataSourceFactory(
                            Util.getUserAgent(
                                    itemView.getContext(), Util.getUserAgent(itemView.getContext(), "CommunityApp")
                            )));
            return new ProgressiveMediaSource.Factory(sourceFactory).createMediaSource(Uri.parse(cardMediaUrl));
        }

        /**
         * Shared by image and video-thumbnail loads. The drawable is applied only when no
         * placeholder exists or the timeout placeholder has not been rendered, and the empty
         * onLoadCleared leaves the current image on the view.
         */
        private CustomTarget<Drawable> createMediaTarget() {
            return new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (placeholderBitmap == null || !isRendered) {
                        isMediaLoaded = true;
                        mediaImage.setImageDrawable(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
        }

        /**
         * Runs on the main thread after a timeout. isRendered is set before the check, so even
         * when nothing is loaded here, later media results are ignored whenever a placeholder
         * exists.
         */
        private void loadWhenVisible() {
            isRendered = true;
            if (visibilityChecker.get() && !isMediaLoaded && placeholderBitmap != null && viewCardType != MediaType.LOTTIE) {
                // Show the placeholder bitmap in place of the media
                Glide.with(mediaImage)
                        .load(placeholderBitmap)
                        .into(mediaImage);
                hasLoaded=true;
                isMediaLoaded = true;
            }
        }


        /**
         * The returned target is kept as mediaTarget so a rebind can clear it; the animation is
         * started only when the result is actually applied.
         */
        private void loadGifCard(PostApprovalCardResponseData data) {
            mediaTarget = Glide.with(mediaImage)
                    .asGif()
                    .load(data.getCardMediaUrl())
                    .centerCrop()
                    .into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, Transition<? super GifDrawable> transition) {
                            if (placeholderBitmap == null || !isRendered) {
                                isMediaLoaded = true;
                                mediaImage.setImageDrawable(resource);
                                resource.start();
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });

            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            setSectionVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }

        private void loadImageCard(PostApprovalCardResponseData data) {
            // Convert dp to pixels
            cardView.setRadius(DoorUtilities.dpToPx(12));

            mediaTarget = Glide.with(mediaImage)
                    .load(data.getCardMediaUrl())
                    .centerCrop()
                    .into(createMediaTarget());

            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            setSectionVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }

        /**
         * Lottie loads through its own view, so mediaTarget stays null, and loadWhenVisible skips
         * Lottie cards.
         */
        private void loadLottieCard(PostApprovalCardResponseData data) {
            setSectionVisibilities(View.GONE, View.GONE, View.GONE, View.VISIBLE);
            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            lottieView.setAnimationFromUrl(data.getCardMediaUrl());
        }

        /**
         * Chat-shaped variant: hides the gradient container and shows the overlay box with the
         * styled text. An empty emoji leaves the emoji view's current text unchanged.
         */
        private void showPersonalizedCard(PostApprovalCardResponseData data) {
            personalizedContainer.setVisibility(View.GONE);
            overlayBox.setVisibility(View.VISIBLE);
            overlayBox.setGradientData(data.getCardPersonalizeData());
            if (data.getCardPersonalizeData().getEmoji() != null && !data.getCardPersonalizeData().getEmoji().isEmpty()) {
                emojiView.setText(data.getCardPersonalizeData().getEmoji());
            }
            if (data.getCardPersonalizeData().getTitle() != null && data.getCardPersonalizeData().getSubtitle() != null) {
                SpannableString spannedTitle = buildSpannableTitle(data);
            personalizedBody.setText(spannedTitle);
            }

        }

        /**
         * The personalized views are revealed only after the image arrives; showChatShape selects
         * the overlay bubble or the gradient box.
         */
        private void loadPersonalizedCard(PostApprovalCardResponseData data, boolean showChatShape) {
            mediaTarget = Glide.with(mediaImage)
                    .load(data.getCardMediaUrl())
                    .centerCrop()
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (placeholderBitmap == null || !isRendered) {
                                isMediaLoaded = true;
                                mediaImage.setImageDrawable(resource);
                                personalizedContainer.setVisibility(View.VISIBLE);
                                personalizedStub.setVisibility(View.VISIBLE);
                                if (showChatShape) {
                                    showPersonalizedCard(data);
                                } else {
                                    showGradientCard(data);
                                }
                            }

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            setSectionVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }

        /**
         * Gradient variant: missing colors default to white, and only exact orientation strings
         * match. Null or unknown values give BOTTOM_TOP, unlike the Half banner's TOP_BOTTOM
         * default.
         */
        private void showGradientCard(PostApprovalCardResponseData data) {
            GradientDrawable gradientDrawable = new GradientDrawable();

            int startColor = data.getCardPersonalizeData().getBannerStartGradient() != null ? Color.parseColor(data.getCardPersonalizeData().getBannerStartGradient()) : Color.parseColor("#FFFFFF");
            int endColor = data.getCardPersonalizeData().getBannerEndGradient() != null ? Color.parseColor(data.getCardPersonalizeData().getBannerEndGradient()) : Color.parseColor("#FFFFFF");

            gradientDrawable.setColors(new int[]{
                    startColor, endColor
            });
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            GradientDrawable.Orientation orientation = Objects.equals(data.getCardPersonalizeData().getBannerGradientOrientation(), "LEFT_TO_RIGHT") ? GradientDrawable.Orientation.LEFT_RIGHT : Objects.equals(data.getCardPersonalizeData().getBannerGradientOrientation(), "RIGHT_TO_LEFT") ?
                    GradientDrawable.Orientation.RIGHT_LEFT : Objects.equals(data.getCardPersonalizeData().getBannerGradientOrientation(), "TOP_TO_BOTTOM") ?
                    GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP;
            gradientDrawable.setOrientation(orientation);

            float cornerRadius = Objects.equals(data.getCardPersonalizeData().getShape(), "OVAL") ? 400f : 14f;
            gradientDrawable.setCornerRadius(cornerRadius);

            // Optional border
            int borderColor = data.getCardPersonalizeData().getBorderColor() != null ? Color.parseColor(data.getCardPersonalizeData().getBorderColor()) : Color.parseColor("#000000");
            int borderWidth = 2; // in pixels

            gradientDrawable.setStroke(borderWidth, borderColor);

            overlayBox.setVisibility(View.GONE);
            personalizedContainer.setVisibility(View.VISIBLE);
            personalizedContainer.setBackground(gradientDrawable);

            if (data.getCardPersonalizeData() != null) {
                if (data.getCardPersonalizeData().getEmoji() != null && !data.getCardPersonalizeData().getEmoji().isEmpty()) {
                    personalizedSubtitle.setText(data.getCardPersonalizeData().getEmoji());
                }
                if (data.getCardPersonalizeData().getTitle() != null && data.getCardPersonalizeData().getSubtitle() != null) {
                    SpannableString spannedTitle = buildSpannableTitle(data);
                    personalizedTitle.setText(spannedTitle);
                }
            }
        }

        /**
         * Shows the thumbnail under a muted, autoplaying player that loads through the cache. The
         * thumbnail stays until the player reports state 3, which hides it and shows a mute
         * toggle; state 4 reports the end to videoListener.
         */
        private void bindVideoCard(PostApprovalCardResponseData data, VideoFinishedListener videoListener, List<SimpleExoPlayer> players) {
            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            setSectionVisibilities(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            mediaTarget = Glide.with(mediaImage)
                    .load(data.getVideoThumbNail())
                    .centerCrop()
                    .into(createMediaTarget());

            videoPlayer.setUseController(false);

            SimpleExoPlayer player = new SimpleExoPlayer.Builder(itemView.getContext()).build();
            videoPlayer.setPlayer(player);
            videoPlayer.setBackgroundColor(Color.WHITE);
            ProgressiveMediaSource mediaSource = buildMediaSource(data.getCardMediaUrl());
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
            player.setVolume(0f);
            videoPlayer.setUseController(false);
            videoPlayer.setShutterBackgroundColor(Color.WHITE);
            // Registered in the shared list so onCardClick can stop it, and kept as currentPlayer
            // so the next bind of this holder releases it.
            players.add(player);
            currentPlayer = player;
            // Only onPlayerStateChanged adds behavior; the other overrides forward to the
            // interface defaults.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Listener.super.onPlayerError(error);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean enabled) {
                    Listener.super.onShuffleModeEnabledChanged(enabled);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters value) {
                    Listener.super.onPlaybackParametersChanged(value);
                }

                @Override
                public void onSeekProcessed() {
                    Listener.super.onSeekProcessed();
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Listener.super.onTracksChanged(trackGroups, trackSelections);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Listener.super.onLoadingChanged(isLoading);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Listener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Listener.super.onPositionDiscontinuity(reason);
                }

                @Override
                public void onTimelineChanged(Timeline value, Object manifest, int timelineChangeReason) {
                    Listener.super.onTimelineChanged(value, manifest, timelineChangeReason);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Listener.super.onPlayerStateChanged(playWhenReady, playbackState);

                    if (playbackState == 3) {
                        mediaImage.setVisibility(View.GONE);
                        muteButton.setVisibility(View.VISIBLE);
                        muteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The toggle flips between silent (0) and full (1) volume and
                                // swaps the icon to match.
                                if (player.getVolume()== 0f){
                                    player.setVolume(1f);
                                    muteButton.setImageResource(R.drawable.ic_speaker_loud);
                                } else {
                                    player.setVolume(0f);
                                    muteButton.setImageResource(R.drawable.ic_speaker_normal);
                                }
                            }
                        });
                    } else if (playbackState == 4) {
                        // Called without a null check, so setVideoListener must be called before a
                        // bound video plays to its end.
                        videoListener.VideoFinished();
                    }
                }
            });


        }


        /**
         * Releases this holder's previous player and resolves the media type. Returns early when
         * there is no media URL, except for timeout cards. Schedules the timeout task for timeout
         * cards, then hands the data to the loader for its type.
         */
        public void bindCard(PostApprovalCardResponseData data, VideoFinishedListener videoListener, List<SimpleExoPlayer> players, int position) {
            if (data == null) return;
            // Releasing first keeps a recycled holder from playing the previous item's video
            // alongside the new one.
            if (currentPlayer != null) {
                currentPlayer.release();
                players.remove(currentPlayer);
                currentPlayer = null;
            }
            viewCardType = MediaType.Companion.fromString(data.getCardType());

            // A card without a media URL binds nothing further; only timeout cards proceed without
            // one.
            if (TextUtils.isEmpty(data.getCardMediaUrl()) && viewCardType != MediaType.TIMEOUT) {
                return;
            }

            Timer timer = new Timer();

            // The delay is in milliseconds. Example: a default wait time of 3000 gives a 3 s
            // delay, while a missing default card gives 1000 ms.
            int defaultWaitTime = defaultCard != null && defaultCard.getDefaultWaitTime() != null ? defaultCard.getDefaultWaitTime().intValue() : 1000;

            if(viewCardType == MediaType.TIMEOUT) timer.schedule(new CardTimeoutTask(this, visibilityChecker, position), defaultWaitTime);


            switch (viewCardType) {
                case IMAGE:
                    loadImageCard(data);
                    break;
                case GIF:
                    loadGifCard(data);
                    break;
                case VIDEO:
                    bindVideoCard(data, videoListener, players);
                    break;
                case LOTTIE:
                    loadLottieCard(data);
                    break;
                case TIMEOUT:
                    showTimeoutCard(position);
                    break;
                case PERSONALIZED_IMAGE:
                    // A personalized card without personalize data is left unbound.
                    if (data.getCardPersonalizeData() == null) return;

                    // A ViewStub can inflate only once and is detached from the layout afterwards,
                    // so a rebound holder reuses the views found on the first inflate.
                    if (personalizedStub != null && personalizedContainer == null) {
                        View personalizedView = personalizedStub.inflate();
                        personalizedContainer = personalizedView.findViewById(R.id.gradient_constraint_layout);
                        personalizedContainer = personalizedView.findViewById(R.id.gradient_constraint_layout);
                        personalizedTitle = personalizedView.findViewById(R.id.tv_personalize_title);
                        personalizedSubtitle = personalizedView.findViewById(R.id.tv_personalize_subtitle);
                        overlayBox = personalizedView.findViewById(R.id.overlayConstraintLayout);
                        personalizedBody = personalizedView.findViewById(R.id.overlayTextMessage);
                        emojiView = personalizedView.findViewById(R.id.overlayEmojiTextMessage);
                    }

                    // CHAT selects the overlay bubble; any other shape, including null, selects
                    // the gradient box.
                    boolean showChatShape = Objects.equals(data.getCardPersonalizeData().getShape(), "CHAT");
                    loadPersonalizedCard(data, showChatShape);
                    break;
            }
        }

        // Timeout Card
        private void showTimeoutCard(int position) {
            // Used both for null items and for TIMEOUT cards. The placeholder loads straight into
            // the view without a tracked target, and the view event uses a fixed D1 prefix.
            // Example: position 2, event name "e" logs "D13_e".
            Glide.with(mediaImage)
                    .load(placeholderBitmap)
                    .into(mediaImage);

            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            setSectionVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            // No view event is sent unless the timeout card has both an event name and an id.
            if (timeoutCard != null && timeoutCard.getEventName() != null && timeoutCard.getId() != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(screenName==null){
                            screenName="PAC";
                        }
                        DoorUtilities.getInstance().logEventName("D1" + (position + 1) + "_" + timeoutCard.getEventName());
                        DoorUtilities.getInstance().sendEvent(screenName, timeoutCard.getId(), AnalyticsAction.VIEW.name(), "D1" + (position + 1) + "_" + timeoutCard.getEventName(), "", new HashMap<>());
                    }
                }).start();
            }
        }

        /**
         * Called on the Timer thread; posting to the main looper moves the view update onto the UI
         * thread.
         */
        @Override
        public void onTimeout(int position) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loadWhenVisible();
            });

        }
    }
}
