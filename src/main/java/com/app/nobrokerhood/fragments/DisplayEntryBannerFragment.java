/*
 * Shows the result of a visitor entry (approved, rejected, parcel collection or auto-approved)
 * above a list of post-approval cards loaded through a view model shared with the activity. It
 * also closes the host screen when a card video ends or a card link is followed. onViewCreated
 * reads the arguments, binds the views and subscribes to the view model's result. Unless the
 * screen was opened from the pre-approval flow, it then fills the entry card and listens on the
 * event bus for who approved the visit. Each successful result goes to onCallBack, which may ask
 * the host to go home, logs one tracking event and builds the adapter in initRecyclerView.
 * isFragmentAlive follows onStart/onStop and is handed to that adapter.
 */
package com.app.nobrokerhood.fragments;

import app.carousel.HomeCarouselHelper;

import com.bumptech.glide.request.RequestOptions;

import listeners.ActivityFragmentCommunicationInterface;
import carousel.BannerClickListener;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.HybridGenericActivity;
import com.app.nobrokerhood.models.ApprovalRxEvent;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponse;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseData;
import com.bumptech.glide.Glide;

import app.support.ResourceStatus;

import app.adapters.PostApprovalCardAdapter;

import app.util2.DoorUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import call.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements VideoFinishedListener so the adapter built in initRecyclerView can report the end of
 * playback through VideoFinished.
 */
public class DisplayEntryBannerFragment extends Hilt_DisplayEntryBannerFragment implements PostApprovalCardAdapter.VideoFinishedListener {

    /**
     * Host callback set through setIfNotVideoNavigateToHome. It is invoked when a result is not a
     * success, carries no data, has no tickets, or has tickets of which none is a video card.
     */
    public interface IfNotVideoNavigateToHome {
        public void IfNotVideo();
    }

    /**
     * Filled by getBundle from the arguments. These stay null in the pre-approval flow, where
     * setData is never called.
     */
    private String visitorName, visitorFlat, visitorSociety, visitorImage, notificationStatus, visitJson, entityType;
    private LinearLayout linearLayout;
    private CardView entryCard;
    private TextView approvedRejectText, societyFlatName, visitorInfo;
    private PostApprovalViewModel postApprovalViewModel;
    private ImageView approveRejectIcon, profilePicImageView;
    private RecyclerView recyclerBannerView;
    private PostApprovalCardAdapter bannerListAdapter;
    /**
     * Replaced on every onCallBack. getTickets may hand back null, so each later use of the ticket
     * list checks for null first.
     */
    private PostApprovalCardResponse entryBannerResponse = new PostApprovalCardResponse();
    private List<PostApprovalCardResponseData> entryBannerCardsApiResponseArrayList = new ArrayList<>();
    private IfNotVideoNavigateToHome ifNotVideoNavigateToHome;
    /**
     * Holds the event-bus subscription made in setData. clear() in onDestroyView drops it but
     * leaves the container usable if the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays false unless the "fromPreApprovalFlow" argument is present and true.
     */
    private Boolean fromPreApprovalFlow = false;
    private Boolean isScreenLocked = false;
    private ActivityFragmentCommunicationInterface activityFragmentCommunicationInterface;
    /**
     * Shared with the adapter; it is true only between onStart and onStop.
     */
    private ObservableBoolean isFragmentAlive =
            new ObservableBoolean(false);

    public DisplayEntryBannerFragment() {

    }

    /**
     * A fragment re-created by the system goes through the no-argument constructor, leaving this
     * field null, which is why every use of it is null-checked.
     */
    public DisplayEntryBannerFragment(ActivityFragmentCommunicationInterface activityFragmentCommunicationInterface) {
        this.activityFragmentCommunicationInterface = activityFragmentCommunicationInterface;
    }

    @Override
    public String getFragmentName() {
        return "DisplayEntryBannerFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.entry_and_video_card, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        isFragmentAlive.set(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentAlive.set(false);
    }

    @Override
    public void onDestroyView() {
        // Disposes of the event-bus subscription before the views it writes to are torn down.
        compositeDisposable.clear();
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBundle must run first, because initView reads fromPreApprovalFlow to hide the entry
        // card, and setData relies on the visitor fields.
        getBundle();
        initView(view);
        if (!fromPreApprovalFlow)
            setData();
    }

    private void getBundle() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves the flag false, so visitor fields are then read.
            if (args.containsKey("fromPreApprovalFlow") ) {
                fromPreApprovalFlow = args.getBoolean("fromPreApprovalFlow");
            }
            if(!fromPreApprovalFlow){
                visitorName = args.getString("visitorName");
                visitorFlat = args.getString("visitorFlat");
                visitorSociety = args.getString("visitorSociety");
                visitorImage = args.getString("visitorImage");
                notificationStatus = args.getString("notificationStatus");
                visitJson = args.getString("visitJson");
                entityType = args.getString("entityType");
            }
        }
    }

    private void initView(View view) {
        // Reads whether the keyguard is showing and passes that to the host before any view is
        // bound.
        KeyguardManager myKM = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        isScreenLocked = myKM.inKeyguardRestrictedInputMode();
        if (activityFragmentCommunicationInterface != null) {
            activityFragmentCommunicationInterface.onScreenLockChanged(isScreenLocked);
        }
        linearLayout = view.findViewById(R.id.linear_layout);
        entryCard = view.findViewById(R.id.entry_card);
        approveRejectIcon = view.findViewById(R.id.approve_reject_icon);
        profilePicImageView = view.findViewById(R.id.img_profile);
        approvedRejectText = view.findViewById(R.id.status_txt);
        visitorInfo = view.findViewById(R.id.visitor_name);
        societyFlatName = view.findViewById(R.id.visitor_society_name);
        recyclerBannerView = view.findViewById(R.id.video_card_recycler_view);
        if (fromPreApprovalFlow) {
            entryCard.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            entryCard.setVisibility(View.VISIBLE);
        }
        // Scoped to the activity, so the result, saved default card and bitmaps are shared beyond
        // this fragment. The observer is tied to the view lifecycle, so emissions stop once the
        // view is destroyed.
        postApprovalViewModel = new ViewModelProvider(getActivity()).get(PostApprovalViewModel.class);
        postApprovalViewModel.getResult().observe(getViewLifecycleOwner(), res -> {
            // Only a SUCCESS with both an outer and an inner payload reaches onCallBack; every
            // other emission, whatever its status, goes to the navigate-home callback.
            if (res.getStatus() == ResourceStatus.SUCCESS && res.getData() != null && res.getData().getData() != null) {
                onCallBack(res.getData().getData());
            } else {
                if (ifNotVideoNavigateToHome != null) {
                    ifNotVideoNavigateToHome.IfNotVideo();
                }
            }
        });
    }

    /**
     * Releases every non-null player the adapter holds. It does nothing when no adapter has been
     * built yet.
     */
    public void closePlayers() {
        if (bannerListAdapter != null && bannerListAdapter.players != null) {
            for (int i = 0; i < bannerListAdapter.players.size(); i++) {
                if (bannerListAdapter.players.get(i) != null)
                    bannerListAdapter.players.get(i).release();
            }
        }
    }

    private void setData() {
        // Loaded through the application context with a circle crop; the placeholder shows while
        // loading and the error drawable when loading fails.
        Glide.with(getActivity().getApplicationContext()).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.collect_parcel_icon).error(R.drawable.default_profie_image)).load(visitorImage).apply(RequestOptions.circleCropTransform()).into(profilePicImageView);
        // Click binding needs a non-empty image URL and an attached activity, which is cast to
        // BaseActivity.
        if (!TextUtils.isEmpty(visitorImage) && getActivity() != null) {
            DoorUtilities.getInstance().bindDoorClick(visitorImage, (BaseActivity) getActivity(), profilePicImageView, true);
        }
        societyFlatName.setText(visitorFlat + ", " + visitorSociety);
        // Only these three statuses give the approve colour and check icon; any other value,
        // including null, gives the reject colour and close icon.
        if ("approved".equalsIgnoreCase(notificationStatus) ||
                "COLLECT_PARCEL".equalsIgnoreCase(notificationStatus) ||
                "AUTO_APPROVED".equalsIgnoreCase(notificationStatus)) {
            entryCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.approveColor));
            approveRejectIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_enabled));
        } else {
            entryCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rejectColor));
            approveRejectIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
        }
        // Base text such as "Entry approved"; the COLLECT_PARCEL and AUTO_APPROVED checks below
        // overwrite it.
        approvedRejectText.setText("Entry " + notificationStatus);
        // Subscribes on the io scheduler and delivers on the main thread. Every OnVisitUpdated
        // event is handled, with no check of which visit it concerns.
        compositeDisposable.add(EventBus.observe(ApprovalRxEvent.OnVisitUpdated.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(visitTrigger -> {
                    // With a non-empty approver, the text becomes e.g. "Entry approved by Guard",
                    // or the parcel message for COLLECT_PARCEL. Selecting the view one second
                    // later matters because a TextView runs a marquee only while selected.
                    if (!visitTrigger.getApprovedBy().isEmpty() && approvedRejectText != null) {
                        if ("COLLECT_PARCEL".equalsIgnoreCase(notificationStatus)) {
                            approvedRejectText.setText(R.string.collect_approve_message);
                        } else {
                            approvedRejectText.setText("Entry " + notificationStatus + " by " + visitTrigger.getApprovedBy());
                        }
                        new Handler().postDelayed(() -> approvedRejectText.setSelected(true), 1000);
                    } else {
                        if ("COLLECT_PARCEL".equalsIgnoreCase(notificationStatus)) {
                            approvedRejectText.setText(R.string.collect_approve_message);
                            new Handler().postDelayed(() -> approvedRejectText.setSelected(true), 1000);
                        }
                    }
                }));
        // Runs after the subscription is set up and overrides the base text straight away, without
        // waiting for an event.
        if ("COLLECT_PARCEL".equalsIgnoreCase(notificationStatus)) {
            approvedRejectText.setText(R.string.collect_approve_message);
            new Handler().postDelayed(() -> approvedRejectText.setSelected(true), 1000);
        }
        if ("AUTO_APPROVED".equalsIgnoreCase(notificationStatus)) {
            // Replaces "Entry AUTO_APPROVED" with the string resource.
            approvedRejectText.setText(getString(R.string.entry_auto_approved));
        }
        // For example, COLLECT_PARCEL, name "Guest" and flat "B-101" give "From Guest for B-101
        // flat visit"; any other status starts with "For ".
        visitorInfo.setText(("COLLECT_PARCEL".equalsIgnoreCase(notificationStatus) ? "From " : "For ") + visitorName + " for " + visitorFlat + " flat visit");
    }

    /**
     * Passes the display's pixel height and width with the URL so the view model can store the
     * image as a base64 string. It does nothing when the fragment is detached.
     */
    private void saveDefaultImage(String imageUrl) {
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            postApprovalViewModel.saveBase64StringFromUrl(imageUrl, height, width);
        }
    }

    /**
     * Runs in this order: it saves the default image, decides whether to go home, tracks an event,
     * and then builds the list. initRecyclerView runs even after IfNotVideo has been called.
     */
    public void onCallBack(Object response) {
        entryBannerResponse = (PostApprovalCardResponse) response;
        entryBannerCardsApiResponseArrayList = entryBannerResponse.getTickets();
        if (entryBannerResponse != null && entryBannerResponse.getDefaultCard() != null) {
            saveDefaultImage(entryBannerResponse.getDefaultCard().getCardMediaUrl());
        }
        if (entryBannerCardsApiResponseArrayList != null && !entryBannerCardsApiResponseArrayList.isEmpty()) {
            boolean isVideo = false;
            for (PostApprovalCardResponseData data : entryBannerCardsApiResponseArrayList) {
                // A ticket with a null card type is not a video. One "Video" ticket anywhere in the
                // list is enough to keep this screen open.
                if ("Video".equalsIgnoreCase(data.getCardType())) {
                    isVideo = true;
                }
            }
            // The list has tickets, but none of them is a video card.
            if (!isVideo) {
                if (ifNotVideoNavigateToHome != null) {
                    ifNotVideoNavigateToHome.IfNotVideo();
                }
            }
        } else {
            if (ifNotVideoNavigateToHome != null) {
                ifNotVideoNavigateToHome.IfNotVideo();
            }
        }
        // Tracks the first ticket's event name. An empty, non-null list tracks the default card's
        // event name instead, and a null list tracks nothing.
        if (entryBannerCardsApiResponseArrayList != null && !entryBannerCardsApiResponseArrayList.isEmpty()) {
            if (entryBannerCardsApiResponseArrayList.get(0) != null) {
                if (entryBannerCardsApiResponseArrayList.get(0).getEventName() != null) {
                    postApprovalViewModel.trackCardEvent(entryBannerCardsApiResponseArrayList.get(0).getEventName());
                }
            }
        } else if (entryBannerCardsApiResponseArrayList != null && entryBannerCardsApiResponseArrayList.isEmpty()) {
            if (entryBannerResponse != null && entryBannerResponse.getDefaultCard() != null && entryBannerResponse.getDefaultCard().getEventName() != null) {
                postApprovalViewModel.trackCardEvent(entryBannerResponse.getDefaultCard().getEventName());
            }
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        // type defaults to 1 and total to 0; total is truncated through doubleValue. For example,
        // type 2 with total 5 and 4 tickets shows the first 2, while type 2 with total 1 shows the
        // whole list.
        int type = entryBannerResponse.getType() != null ? entryBannerResponse.getType() : 1;
        int total = entryBannerResponse.getTotal() != null ? (int) entryBannerResponse.getTotal().doubleValue() : 0;
        List<PostApprovalCardResponseData> subtitleArrayList = new ArrayList<>();
        // The slice sizes are capped at the list's real size, and a null or empty ticket list is
        // treated like a zero total.
        if (total > 0 && entryBannerCardsApiResponseArrayList != null && !entryBannerCardsApiResponseArrayList.isEmpty()) {
            // Type 1 always shows just the first ticket. Any type other than 1, 2 or 3 leaves the
            // list empty, so the adapter gets no rows.
            if (type == 1) {
                subtitleArrayList = entryBannerCardsApiResponseArrayList.subList(0, 1);
            } else if (type == 2) {
                if (total >= 2) {
                    subtitleArrayList = entryBannerCardsApiResponseArrayList.subList(0, Math.min(2, entryBannerCardsApiResponseArrayList.size()));
                } else {
                    subtitleArrayList = entryBannerCardsApiResponseArrayList;
                }
            } else if (type == 3) {
                if (total >= 3) {
                    // For example, total 3 with only 2 tickets gives min(3, 2) = 2, so both are
                    // shown; subList returns a view of the ticket list, not a copy.
                    subtitleArrayList = entryBannerCardsApiResponseArrayList.subList(0, Math.min(3, entryBannerCardsApiResponseArrayList.size()));
                } else {
                    subtitleArrayList = entryBannerCardsApiResponseArrayList;
                }
            }
        } else {
            // A zero total or no tickets yields a one-element list holding null, so the adapter still gets one
            // row, for the default card.
            subtitleArrayList.add(null);
        }

        // Saved first, because the adapter below reads the default card back from the view model.
        if (entryBannerResponse.getDefaultCard() != null) {
            postApprovalViewModel.saveDefaultCard(entryBannerResponse.getDefaultCard());
        }
        // Prefer the saved default image bitmap when it is available
        if (postApprovalViewModel.getPlaceholderBitmap() != null) {
            // In the pre-approval flow, the entity type is replaced by "PRE_APPROVAL_PAC", since
            // entityType is never read from the arguments there.
            bannerListAdapter = new PostApprovalCardAdapter(subtitleArrayList, type, entryBannerResponse.getDefaultCard(),
                    postApprovalViewModel.getPlaceholderBitmap(), isFragmentAlive, postApprovalViewModel.getDefaultCard(),
                    fromPreApprovalFlow, !fromPreApprovalFlow ? entityType : "PRE_APPROVAL_PAC");
        } else {
            bannerListAdapter = new PostApprovalCardAdapter(subtitleArrayList, type, entryBannerResponse.getDefaultCard(),
                    postApprovalViewModel.getFallbackBitmap(), isFragmentAlive, postApprovalViewModel.getDefaultCard(),
                    fromPreApprovalFlow, !fromPreApprovalFlow ? entityType : "PRE_APPROVAL_PAC");
        }
        recyclerBannerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerBannerView.setItemAnimator(new DefaultItemAnimator());
        recyclerBannerView.setAdapter(bannerListAdapter);
        // Registers this fragment so that VideoFinished closes the activity when playback ends.
        bannerListAdapter.setVideoListener(this);
        bannerListAdapter.setClickListener(new BannerClickListener() {
            @Override
            public void onItemClick(String link) {
                HashMap map = new HashMap();
                // A non-empty link without the substring "https" is treated as an activity name.
                // One with "https" opens in the hybrid screen when it contains "openInHybrid=true"
                // and in the browser otherwise, and then the host activity is finished.
                if (!TextUtils.isEmpty(link) && !link.contains("https")) {
                    map.put("activity", link.trim());
                    HomeCarouselHelper carousel = new HomeCarouselHelper();
                    carousel.startActivityByName(link, getActivity());
                } else if (!TextUtils.isEmpty(link) && link.contains("https")) {
                    map.put("deeplink", link);
                    if (link.contains("openInHybrid=true")) {
                        HybridGenericActivity.openFromActivity(getActivity(), link.trim());
                    } else {
                        DoorUtilities.openUrlInBrowser(link.trim(), requireActivity());
                    }
                    if (getActivity() != null)
                        getActivity().finish();
                }
                // The host is told of every click, including ones with an empty link that trigger
                // no navigation.
                if (activityFragmentCommunicationInterface != null) {
                    activityFragmentCommunicationInterface.onCardClicked();
                }
            }
        });
    }


    /**
     * Finishes the activity only while this fragment is added and the activity is neither
     * finishing nor destroyed, so a callback arriving after the user has left does nothing.
     */
    @Override
    public void VideoFinished() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded()) {
            activity.finish();
        }
    }

    /**
     * Each navigate-home call is null-checked, so a result that arrives before this is set gets no
     * home fallback.
     */
    public void setIfNotVideoNavigateToHome(IfNotVideoNavigateToHome ifNotVideoNavigateToHome) {
        this.ifNotVideoNavigateToHome = ifNotVideoNavigateToHome;
    }

}
