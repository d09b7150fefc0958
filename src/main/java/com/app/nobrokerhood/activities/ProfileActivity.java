/*
 * Shows one daily-help person's profile and lets the resident act on it: call, pay, rate, add to
 * or remove from the flat, and mute or unmute notifications. onCreate binds the views, then
 * handleIntent reads the launch extras (a parcelled DailyHelps model, or a service id when opened
 * as a deep link), then setupViewPager builds the Attendance and Reviews tabs, and loadProfile
 * fetches rating and review data for that id to refresh the screen. The steps share state through
 * fields: dailyHelp, isDeepLink and isInviteHelp, plus personId, phoneNumber, photoUrl and
 * deepLinkType, which are filled from the server reply in deep-link mode. setupViewPager must run
 * before loadProfile, because the response handler calls into reviewsFragment. Each network action
 * posts through ApiRequest, and its callback updates the views, returns a result or closes the
 * screen.
 */
package com.app.nobrokerhood.activities;

import com.bumptech.glide.request.RequestOptions;

import ClickListeners.ApiCallback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.AttendanceDialogFragment;
import com.app.nobrokerhood.fragments.AttendanceFragment;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.fragments.ReviewsFragment;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.ApartmentNameAddress;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.HelpApartmentModel;
import com.app.nobrokerhood.models.Rating;
import com.app.nobrokerhood.models.RatingReviewResponse;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.ShortUrlResponse;
import com.app.nobrokerhood.models.UpdateRatingResponse;
import com.app.nobrokerhood.utilities.DropDownView;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiRepository;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class ProfileActivity extends PromotionBaseActivity implements View.OnClickListener, ApiRepository.ResultCallback {
    private TextView submitButton;
    private EditText reviewEditText;
    /**
     * Star count picked on userRatingBar, truncated to int by setupRatingListener; 0 means nothing
     * was picked, and the submit button then refuses to send.
     */
    private int selectedRating = 0;
    /**
     * Trimmed review text, captured from reviewEditText only when submit is tapped, and sent as
     * the "review" parameter by submitRating.
     */
    private String reviewText = "";
    private ImageView menuButton;
    private TextView attendanceText,moreAttendanceText, apartmentNamesText, addedStatusText, ratingCountText, typeTextView;
    /**
     * Full-screen rating/review overlay; tapping it or the cancel button hides it through
     * hideOverlay.
     */
    public RelativeLayout overlayLayout;
    public RelativeLayout contentLayout, ratingLayout;
    private ImageView muteIcon, unmuteIcon,stillInsideIcon;
    public RatingBar averageRatingBar, currentRatingBar, userRatingBar;
    private LinearLayout payNowLayout, callLayout, historyLayout, reviewSectionLayout, addHelpLayout, secondaryCallLayout, societyLayout,pendingLayout;

    private DropDownView apartmentDropDown;
    private TextView titleText;
    private ImageView personPhotoView;
    /**
     * Set only in deep-link mode; appended to the rating-reviews URL instead of dailyHelp's id.
     */
    private String serviceId ;
    /**
     * True when the intent carried both a serviceId extra and deepLink=true; switches loadProfile,
     * addDailyHelp, calling and photo viewing to the fields filled from the server reply.
     */
    private boolean isDeepLink;
    /**
     * Model from the "bundleListModel" extra; most click handlers dereference it without a null
     * check.
     */
    public DailyHelps dailyHelp;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Copied from the "bundleItem" extra; when true the reviews fragment gets a "bundleItem"
     * argument.
     */
    private boolean isBundleItem = false;
    /**
     * Set from the "bundleInviteHelp" extra; hides the menu, the pending badges and the mute
     * controls, and shows a single attendance entry instead of a list.
     */
    public boolean isInviteHelp = false;
    private ScrollView scrollView;
    private TextView infoText;

    /**
     * Last value passed to updateRatingVisibility.
     */
    private boolean ratingHiddenFlag = false;
    /**
     * The resident's own current rating; updateRatingVisibility shows ratingLayout off the first
     * tab only when this is above 0.
     */
    private double currentRating = 0;
    /**
     * Created once and given its "Loading" argument in onCreate; showProgress and hideProgress
     * reuse this instance.
     */
    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    private TextView typeBadgeView;
    private TextView headerNameText, personNameText;
    private LinearLayout attendanceLayout;
    /**
     * personId, apartmentId, photoUrl, phoneNumber and deepLinkType are filled only in the
     * deep-link branch of loadProfile's success handler and are read later by addDailyHelp, the
     * photo tap and the call paths.
     */
    private String personId, apartmentId;
    private String photoUrl;
    private String phoneNumber;
    private String deepLinkType;
    /**
     * Created in setupViewPager; loadProfile and submitRating call it directly, so it must exist
     * before either request returns.
     */
    private ReviewsFragment reviewsFragment;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    /**
     * Logs a "Pay now clicked" event, then opens DailyHelpPaymentActivity with the service id and
     * person name as extras.
     */
    private void openPayment(String serviceId, String name) {
        DoorUtilities.getInstance().trackEvent("Click", "Pay now clicked", new HashMap<>());
        Intent intent = new Intent(ProfileActivity.this, DailyHelpPaymentActivity.class);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("person_name", name);
        startActivity(intent);
        AnimationUtils.loadAnimation(this, R.anim.left_transition);
    }


    /**
     * Everything after super.onCreate runs inside one try block, so an exception part-way leaves
     * the later views unbound and their listeners unset; the error is only printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //initialize
        try {
            stillInsideIcon = findViewById(R.id.attendanceImageView);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            moreAttendanceText = findViewById(R.id.more_attendance_text);

            societyLayout = (LinearLayout) findViewById(R.id.society_layout);
            apartmentNamesText = findViewById(R.id.apartment_names_text);

            pendingLayout = (LinearLayout) findViewById(R.id.pending_brgesLayout);

            apartmentDropDown = findViewById(R.id.drop_down);
            // Only writes a debug log on each layout pass of the scroll view.
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {

                            AppLogger.debug(getTAG(), "-============================");

                        }
                    }
            );
            // The progress dialog gets its message argument here, before handleIntent can show it
            // for a deep link.
            Bundle args = new Bundle();
            args.putString("Loading", "Please wait...");
            progressDialog.setArguments(args);
            contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
            reviewEditText = (EditText) findViewById(R.id.review_edit_text);
            // The focus listener only logs the tag.
            reviewEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    AppLogger.debug(getTAG(), getTAG());

                }
            });
            titleText = findViewById(R.id.title_text);
            titleText.setText(getResources().getString(R.string.manage));
            findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideOverlay();
                }
            });

            // The menu, rating area, add-help, call, pay, history and mute/unmute views all route
            // to this class's onClick(View), which switches on the view id.
            menuButton = findViewById(R.id.menu_button);
            menuButton.setOnClickListener(this);
            currentRatingBar = (RatingBar) findViewById(R.id.current_rating_bar);
            ratingLayout = (RelativeLayout) findViewById(R.id.rating_layout);
            ratingLayout.setOnClickListener(this);
            userRatingBar = (RatingBar) findViewById(R.id.user_rating_bar);
            addHelpLayout = findViewById(R.id.add_help_layout);
            secondaryCallLayout = findViewById(R.id.secondary_call_layout);
            // Must run after userRatingBar is bound, since it attaches the listener that keeps
            // selectedRating in step with the bar.
            setupRatingListener();
            addedStatusText = findViewById(R.id.added_status_text);
            addHelpLayout.setOnClickListener(this);
            infoText = findViewById(R.id.infotext);
            secondaryCallLayout.setOnClickListener(this);
            reviewSectionLayout = (LinearLayout) findViewById(R.id.review_section_layout);
            averageRatingBar = (RatingBar) findViewById(R.id.rating_bar);
            ratingCountText = findViewById(R.id.rating_count_text);
            typeBadgeView = findViewById(R.id.type_badge_view);
            typeTextView = findViewById(R.id.type_text);
            attendanceText = findViewById(R.id.attendance_text);
            headerNameText = findViewById(R.id.header_name);
            personNameText = findViewById(R.id.person_name_text);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            unmuteIcon = (ImageView) findViewById(R.id.unmute_button_icon);
            muteIcon = findViewById(R.id.mute_button_icon);
            payNowLayout = (LinearLayout) findViewById(R.id.pay_now_layout);
            callLayout = (LinearLayout) findViewById(R.id.call_layout);
            historyLayout = (LinearLayout) findViewById(R.id.history_layout1);
            attendanceLayout = (LinearLayout) findViewById(R.id.attendance_layout);
            unmuteIcon.setOnClickListener(this);
            muteIcon.setOnClickListener(this);
            payNowLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);

            historyLayout.setOnClickListener(this);
            submitButton = findViewById(R.id.submit_button);
            // Reads and trims the review at tap time, then sends only when a star count above 0
            // was picked; otherwise it shows a prompt that includes dailyHelp's person name.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reviewText = reviewEditText.getText().toString().trim();

                    if (selectedRating > 0)
                        submitRating(dailyHelp);
                    else
                        DoorUtilities.getInstance().showMessage(getString(R.string.please_select_minimum) + " " + dailyHelp.getPerson().getName(), ProfileActivity.this);
                }
            });
            // Runs after the header, badge, rating, apartment and attendance views it fills are
            // bound, and before setupViewPager, which hands dailyHelp to the attendance fragment.
            handleIntent();
            // Builds reviewsFragment, which loadProfile's callback needs, so this line has to stay
            // ahead of loadProfile().
            setupViewPager(viewPager);
            overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
            overlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOverlay();
                }
            });
            // Linking after the adapter is set lets the tabs take the adapter's page titles,
            // "Attendance" and "Reviews".
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            personPhotoView = (ImageView) findViewById(R.id.profile_photo_view);
            ImageView profilePhotoView = (ImageView) findViewById(R.id.person_photo_view);
            // The same photo URL is loaded, circle-cropped, into both the header and the profile
            // image views; a tap on the profile image opens it full screen.
            if (dailyHelp != null && dailyHelp.getPerson() != null && dailyHelp.getPerson().getPhoto() != null) {
                Glide.with(ProfileActivity.this).applyDefaultRequestOptions(DoorUtilities.getInstance().getDefaultImageOptions())
                        .load(dailyHelp.getPerson().getPhoto())
                        .apply(RequestOptions.circleCropTransform())
                        .into(profilePhotoView);
                Glide.with(ProfileActivity.this).applyDefaultRequestOptions(DoorUtilities.getInstance().getDefaultImageOptions())
                        .load(dailyHelp.getPerson().getPhoto())
                        .apply(RequestOptions.circleCropTransform())
                        .into(personPhotoView);

                personPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DoorUtilities.getInstance().showFullImage(ProfileActivity.this, dailyHelp.getPerson().getPhoto());
                    }
                });
            }
            // Pre-fills the user's rating bar from the model's current rating before the overlay
            // is ever opened.
            applyCurrentRating();
            loadProfile(); // Invoke fetch profile
            // The society row is shown only while the model reports the person as currently inside
            // the society.
            if (dailyHelp != null && societyLayout != null) {
                societyLayout.setVisibility(dailyHelp.isCurrentlyInSociety() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the launch extras into fields and fills the header, badge, rating, apartment and
     * attendance views from the parcelled model; with no intent it returns before doing anything
     * else.
     */
    private void handleIntent() {

        // Reset first so the flag reflects only this intent's "bundleInviteHelp" extra.
        isInviteHelp=false;
        Intent intent = getIntent();

        if (intent == null ) {
            AppLogger.debug(getTAG(), "intent is null || model will not initialize");
            return;
        }
        if (intent.hasExtra("bundleInviteHelp") && intent.getBooleanExtra("bundleInviteHelp",false)) {
            isInviteHelp=true;
        }
        // Deep-link mode needs both the serviceId extra and deepLink=true; the progress dialog
        // shown here is dismissed by either callback in loadProfile.
        if (intent.hasExtra("serviceId") && intent.getBooleanExtra("deepLink",false) ) {
            serviceId=intent.getStringExtra("serviceId");
            isDeepLink=true;
            showProgress();
        }
        if (isInviteHelp){
            menuButton.setVisibility(View.GONE);
        }else {
            menuButton.setVisibility(View.VISIBLE);
        }
        if (intent.hasExtra("bundleListModel")) {
            dailyHelp= intent.getParcelableExtra("bundleListModel");
            // A level that is non-null, non-empty and not "NONE" counts as set: "APARTMENT" shows
            // the mute icon and any other value hides both icons; a null, empty or "NONE" level
            // shows only the unmute icon.
            if(dailyHelp.getAttributes().getNotificationLevel()!=null && !dailyHelp.getAttributes().getNotificationLevel().equalsIgnoreCase("") && !dailyHelp.getAttributes().getNotificationLevel().equalsIgnoreCase("NONE")) {
                if (dailyHelp.getAttributes().getNotificationLevel().equalsIgnoreCase("APARTMENT")) {
                    muteIcon.setVisibility(View.VISIBLE);
                    unmuteIcon.setVisibility(View.GONE);

                } else {
                    muteIcon.setVisibility(View.GONE);
                    unmuteIcon.setVisibility(View.GONE);

                }
            }else {
                muteIcon.setVisibility(View.GONE);
                unmuteIcon.setVisibility(View.VISIBLE);
            }

            headerNameText.setText(dailyHelp.getPerson().getName());
            personNameText.setText(dailyHelp.getPerson().getName());
            ((GradientDrawable) typeBadgeView.getBackground()).setColor(DoorUtilities.getTypeColor(dailyHelp.getAttributes().getType(),this));
            ((GradientDrawable) typeTextView.getBackground()).setColor(DoorUtilities.getTypeColor(dailyHelp.getAttributes().getType(),this));
            // Badge text is the type label, upper-cased both before and after lookup; a missing
            // type passes an empty string.
            typeBadgeView.setText(DoorUtilities.getInstance().getTypeLabel(dailyHelp!=null && dailyHelp.getAttributes()!=null && dailyHelp.getAttributes().getType()!=null? dailyHelp.getAttributes().getType().toUpperCase(): "").toUpperCase());
            typeTextView.setText(dailyHelp.getAttributes().getType());
            // A current rating of 0 hides the rating area; any other value is stored in
            // currentRating and drawn on both the user and current bars, and the average and total
            // are shown in either case, e.g. total 12 gives ", 12 Ratings".
            if (dailyHelp != null && dailyHelp.getRating() != null) {
                if (dailyHelp.getRating().getCurrentRating() == 0){
                    ratingLayout.setVisibility(View.GONE);
                }
                else {
                    currentRating=dailyHelp.getRating().getCurrentRating();
                    userRatingBar.setRating((float)  dailyHelp.getRating().getCurrentRating());
                    currentRatingBar.setRating((float) dailyHelp.getRating().getCurrentRating());
                    updateRatingVisibility(false);
                }
                averageRatingBar.setRating((float) dailyHelp.getRating().getAvg());
                ratingCountText.setText(", " + dailyHelp.getRating().getTot() + " Ratings");
            } else {
                ratingLayout.setVisibility(View.GONE);
                if (dailyHelp.getRating() != null) {
                    ratingCountText.setText(", " + dailyHelp.getRating().getTot() + " Ratings");
                } else {
                    ratingCountText.setText("(0)");
                }
            }

            // Only the first HelpApartmentModel's apartments are used; their names are joined with
            // ", ", so A-101 and B-202 become "A-101, B-202", and the same names feed the
            // drop-down.
            List<HelpApartmentModel> apartments = dailyHelp.getApartments();
            if (apartments != null && apartments.size() > 0 && apartments.get(0).getApartments() != null && apartments.get(0).getApartments().size() > 0) {
                List<String> aptNames = new ArrayList<>();
                String finalString = "";
                for (Apartment apartment : apartments.get(0).getApartments()) {
                    aptNames.add(apartment.getName());
                    if (finalString.length() > 0) {
                        finalString += ", ";
                    }
                    finalString = finalString + apartment.getName();
                }
                apartmentNamesText.setText(finalString);
                // Case-insensitive substring test of the selected apartment id against the joined
                // id string from getApartmentIds; on a match the add button reads "Already Added",
                // which onClick compares against to skip re-adding.
                if (DoorUtilities.getInstance().getApartmentIds(apartments.get(0).getApartments()).toLowerCase().contains(DoorUtilities.getInstance().getSelectedApartment().getId().toLowerCase())) {
                    addedStatusText.setText("Already Added");
                    addedStatusText.setOnClickListener(null);
                }

                apartmentDropDown.setItems(aptNames, "Flat", "No Apartment");
            } else {
                apartmentNamesText.setText("No Apartment");
                apartmentDropDown.setItems(new ArrayList<String>() , "Flat", "No Apartment");
            }
            if (isInviteHelp){
                pendingLayout.setVisibility(View.GONE);

            }

            // Invite mode reads a single attendance record: null shows "Has not come yet", an
            // in-time with a zero out-time shows e.g. "09:15 AM - Still Inside" with the inside
            // icon, and otherwise both times are shown as "hh:mm a - hh:mm a".
            if (isInviteHelp) {
                if (dailyHelp.getAttendance()==null){
                    attendanceText.setText( "Has not come yet");

                }else if (dailyHelp.getAttendance()!=null && dailyHelp.getAttendance().getInTime()!=0 && dailyHelp.getAttendance().getOutTime() == 0) {
                    String msg = new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendance().getInTime()) + " - Still Inside";
                    stillInsideIcon.setVisibility(View.VISIBLE);
                    attendanceText.setText(msg);

                }else {
                    String msg = new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendance().getInTime()) + " - "
                            + new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendance().getOutTime());
                    attendanceText.setText(msg);

                }
            } else {

                // Other modes show only the first record of the attendance list, with the same
                // three cases as above.
                if (dailyHelp.getAttendances() == null || dailyHelp.getAttendances().size() == 0) {
                    attendanceText.setText( "Has not come yet");

                } else if (dailyHelp.getAttendances() != null && dailyHelp.getAttendances().size() > 0) {
                    if (dailyHelp.getAttendances().get(0).getInTime() != 0 && dailyHelp.getAttendances().get(0).getOutTime() == 0) {
                        String msg = new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendances().get(0).getInTime()) + " - Still Inside";
                        attendanceText.setText(msg);
                        stillInsideIcon.setVisibility(View.VISIBLE);

                    } else {
                        String msg = new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendances().get(0).getInTime()) + " - "
                                + new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendances().get(0).getOutTime());
                        attendanceText.setText(msg);

                    }


                }
                // With more than one record, the link counts the rest, e.g. 4 records give "+ 3
                // more", and a tap opens the full list in a dialog.
                if (dailyHelp.getAttendances() !=null && dailyHelp.getAttendances().size()>1) {
                    moreAttendanceText.setVisibility(View.VISIBLE);

                    int size = dailyHelp.getAttendances().size() - 1;
                    moreAttendanceText.setText("+ " + size + " more");
                    moreAttendanceText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dailyHelp!=null && dailyHelp.getAttendances()!=null && dailyHelp.getAttendances().size()>0){

                                // Builds today's date from the deprecated Date getters: getYear
                                // counts from 1900, and getMonth is zero-based, which matches
                                // indexing ApiUrls.monthNames.
                                Date now = new Date();
                                int date = now.getDate();
                                int month = now.getMonth();
                                int year = 1900 + now.getYear();
                             String dateStr = date + " " + ApiUrls.monthNames[month] + " " + year;
                                AttendanceDialogFragment dialogFragment = new AttendanceDialogFragment();

                                // Pass data to the fragment
                                Bundle args = new Bundle();
                                args.putString("date", dateStr);
                                args.putParcelableArrayList("list",dailyHelp.getAttendances());
                                dialogFragment.setArguments(args);

                                // Show the dialog fragment
                                dialogFragment.show(getSupportFragmentManager(), "AttendanceDialogFragment");
                            }


                        }
                    });
                }else {
                    moreAttendanceText.setVisibility(View.GONE);
                }
            }
        }
        // Read last, but setupViewPager runs after this method, so the reviews fragment still sees
        // the flag.
        if (intent.hasExtra("bundleItem")) {
            isBundleItem = intent.getBooleanExtra("bundleItem",false);

        }

    }

    /**
     * Runs after onCreate and on every return to the screen, so these visibility choices override
     * those made in handleIntent: invite mode hides the rating, mute icons and attendance, deep
     * links show reviews, and the rest show attendance and hide the review section.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isInviteHelp){
            ratingLayout.setVisibility(View.GONE);
            reviewSectionLayout.setVisibility(View.VISIBLE);
            unmuteIcon.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            attendanceLayout.setVisibility(View.GONE);

        }else if (isDeepLink){
            reviewSectionLayout.setVisibility(View.VISIBLE);
        }
        else {
            reviewSectionLayout.setVisibility(View.GONE);
            attendanceLayout.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Fetches rating and review data for serviceId in deep-link mode, otherwise for dailyHelp's
     * id, and hands the reply to reviewsFragment before refreshing this screen; submitRating calls
     * it again after a successful rating.
     */
    private void loadProfile() {
        ApiCallback callback = new ApiCallback<RatingReviewResponse>() {
            @Override
            public void onSuccess(RatingReviewResponse res) {
                try {
                    // Dismisses the dialog shown by handleIntent for a deep link; hideProgress
                    // does nothing when the dialog isn't visible.
                    hideProgress();
                    reviewsFragment.onSuccess(res);
                    String finalString = "";
                    // In deep-link mode there may be no parcelled model, so the header, photo,
                    // apartments and rating are rebuilt from the reply, and the fields later used
                    // to add or call this person are filled.
                    if (res != null && res.getData()!=null && isDeepLink) {
                        phoneNumber = res.getData().getPersonal_info().getPhone();
                        deepLinkType=res.getData().getType();
                        // apartmentId stays as before when no current apartment is set;
                        // addDailyHelp sends whatever value it holds.
                        if (AppState.INSTANCE.getCurrentApartment() != null ) {
                            apartmentId = AppState.INSTANCE.getCurrentApartment().getId();
                        }
                        personId = res.getData().getPersonal_info().getId();
                        photoUrl = res.getData().getPersonal_info().getPhoto();
                        List<ApartmentNameAddress> apartments = res.getData().getApartments();
                        attendanceLayout.setVisibility(View.GONE);
                        reviewSectionLayout.setVisibility(View.VISIBLE);
                        ((GradientDrawable) typeBadgeView.getBackground()).setColor(DoorUtilities.getTypeColor(res.getData().getType(),ProfileActivity.this));
                        headerNameText.setText(res.getData().getPersonal_info().getName());
                        typeBadgeView.setText(DoorUtilities.getInstance().getTypeLabel(res.getData().getAttributes()!=null&& res.getData().getAttributes().getType()!=null? res.getData().getType().toUpperCase(): "").toUpperCase());
                        reviewsFragment.setRatingVisiblity();
                        pendingLayout.setVisibility(View.GONE);

                        if (res.getData().getPersonal_info()!=null && res.getData().getPersonal_info().getPhoto() != null) {
                            Glide.with(ProfileActivity.this).applyDefaultRequestOptions(DoorUtilities.getInstance().getDefaultImageOptions())
                                    .load(res.getData().getPersonal_info().getPhoto())
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(personPhotoView);
                            // A tap on the photo opens photoUrl in deep-link mode and the model's
                            // photo otherwise.
                            personPhotoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isDeepLink) {
                                        DoorUtilities.getInstance().showFullImage(ProfileActivity.this, photoUrl);
                                    }else {
                                        DoorUtilities.getInstance().showFullImage(ProfileActivity.this, dailyHelp.getPerson().getPhoto());
                                    }
                                }
                            });

                        }
                        // Same name joining and "already added" test as in handleIntent, but from
                        // the reply's apartments and using string resources for the texts.
                        if (apartments != null && apartments.size() > 0 && apartments.get(0).getApartments() != null && apartments.get(0).getApartments().size() > 0) {
                            List<String> aptNames = new ArrayList<>();

                            for (Apartment apartment : apartments.get(0).getApartments()) {
                                aptNames.add(apartment.getName());
                                if (finalString.length() > 0) {
                                    finalString += ", ";
                                }
                                finalString = finalString + apartment.getName();
                            }
                            apartmentNamesText.setText(finalString);
                            if (DoorUtilities.getInstance().getApartmentIds(apartments.get(0).getApartments()).toLowerCase().contains(DoorUtilities.getInstance().getSelectedApartment().getId().toLowerCase())) {
                                addedStatusText.setText(R.string.already_added);
                                addedStatusText.setOnClickListener(null);
                            }

                            apartmentDropDown.setItems(aptNames, "Flat", "No Apartment");
                        } else {
                            apartmentNamesText.setText(R.string.no_apartment);
                            apartmentDropDown.setItems(new ArrayList<String>() , "Flat", "No Apartment");
                        }
                        // In this path the count is shown as "(n)" rather than the ", n Ratings"
                        // form used by handleIntent and submitRating.
                        averageRatingBar.setRating((float) res.getData().getRating().getAvg());
                        ratingCountText.setText("(" + res.getData().getRating().getRating_count() + ")");

                        // The current rating is cast to int, so 3.7 becomes 3 and anything below 1
                        // counts as no rating.
                        int finalRating  = (int) res.getData().getRating().getCurr().getRating();
                        if (finalRating > 0){
                            reviewsFragment.setRatingVisiblity();
                            currentRating = finalRating;
                            updateRatingVisibility(false);
                            if (isInviteHelp) {
                                ratingLayout.setVisibility(View.GONE);
                                reviewsFragment.setRatingVisiblity();
                                reviewSectionLayout.setVisibility(View.VISIBLE);
                                unmuteIcon.setVisibility(View.GONE);
                                muteIcon.setVisibility(View.GONE);
                            }
                            currentRatingBar.setRating(finalRating);
                        }


                    }else {
                        if (res!=null && res.getData()!=null && res.getData().getRating()!=null) {
                            averageRatingBar.setRating((float) res.getData().getRating().getAvg());
                            ratingCountText.setText("(" + res.getData().getRating().getRating_count() + ")");

                            // The check uses the reply's current rating, but currentRating is
                            // taken from the parcelled model.
                            int finalRating  = (int) res.getData().getRating().getCurr().getRating();
                            if (finalRating > 0){
                                reviewsFragment.setRatingVisiblity();
                               currentRating = dailyHelp.getRating().getCurrentRating();
                                updateRatingVisibility(false);
                                if (isInviteHelp) {
                                    ratingLayout.setVisibility(View.GONE);
                                    reviewsFragment.setRatingVisiblity();
                                    reviewSectionLayout.setVisibility(View.VISIBLE);
                                    unmuteIcon.setVisibility(View.GONE);
                                    muteIcon.setVisibility(View.GONE);
                                }
                                currentRatingBar.setRating(finalRating);
                            }
                    }
                        List<ApartmentNameAddress> apartments = res.getData().getApartments();
                        // The first else pairs with the apartments check and the second with
                        // isInviteHelp: in invite mode a non-empty list may mark the help as added
                        // and an empty one clears the attendance text.
                        if (isInviteHelp)
                        if (apartments != null && apartments.size() > 0 && apartments.get(0).getApartments() != null && apartments.get(0).getApartments().size() > 0) {
                            if (DoorUtilities.getInstance().getApartmentIds(apartments.get(0).getApartments()).toLowerCase().contains(DoorUtilities.getInstance().getSelectedApartment().getId().toLowerCase())) {
                                addedStatusText.setText(R.string.already_added);
                                addedStatusText.setOnClickListener(null);

                            }

                        }  else {
                            attendanceText.setText("");
                        }                    else {
                            if (dailyHelp.getAttributes()!=null && isInviteHelp) {
                                if (dailyHelp.getAttendance() == null) {
                                    attendanceText.setText(R.string.has_not_come_yet);

                                } else if (dailyHelp.getAttendance() != null && dailyHelp.getAttendance().getInTime() != 0 && dailyHelp.getAttendance().getOutTime() == 0) {
                                    String msg = new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendance().getInTime()) + " - Still Inside";
                                    attendanceText.setText(msg);
                                    stillInsideIcon.setVisibility(View.VISIBLE);

                                } else {
                                    String msg = new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendance().getInTime()) + " - "
                                            + new SimpleDateFormat("hh:mm a").format(dailyHelp.getAttendance().getOutTime());
                                    attendanceText.setText(msg);

                                }

                            }
                        }




                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Also dismisses the progress dialog; a deep-link screen then closes, while other
            // modes keep showing the data taken from the intent.
            @Override
            public void onError(VolleyError error) {
                hideProgress();
                if (isDeepLink) {
                    finish();
                }

            }
        };

        // The id is appended directly to ApiUrls.ratingReviewsUrl; both requests use the same
        // callback and progress text.
        if (isDeepLink){
            new ApiRequest(ApiUrls.ratingReviewsUrl + serviceId, null,
                    0, callback, RatingReviewResponse.class).show("Please wait...", getSupportFragmentManager()); }else {
            new ApiRequest(ApiUrls.ratingReviewsUrl + dailyHelp.getId(), null,
                    0, callback, RatingReviewResponse.class).show("Please wait...", getSupportFragmentManager());
        }


    }

    /**
     * Hides the soft keyboard before hiding the overlay, so the keyboard isn't left open over the
     * profile.
     */
    private void hideOverlay() {
        DoorUtilities.hideKeyboard(this);
        overlayLayout.setVisibility(View.GONE);
    }

    /**
     * The float rating is truncated, so a bar value of 3.5 stores 3.
     */
    private void setupRatingListener() {
        userRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                selectedRating = (int) rating;
            }
        });
    }

    /**
     * true means notifications are on, shown by the mute icon (tap to mute); false shows the
     * unmute icon.
     */
    private void updateNotificationIcons(boolean isMuted) {
        if (isMuted) {
            unmuteIcon.setVisibility(View.GONE);
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            unmuteIcon.setVisibility(View.VISIBLE);
            muteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 0 is the attendance fragment, which gets dailyHelp under the "bundleInviteHelp" key; tab
     * 1 is reviewsFragment, which gets arguments only when isBundleItem is set.
     */
    private void setupViewPager(ViewPager viewPager) {
        ProfileActivity.ProfilePagerAdapter adapter = new ProfileActivity.ProfilePagerAdapter(getSupportFragmentManager());

        reviewsFragment=new ReviewsFragment();

        Fragment attendanceFragment = new AttendanceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleInviteHelp", dailyHelp);
        attendanceFragment.setArguments(bundle);
        adapter.addFragment(attendanceFragment, "Attendance");

        if (isBundleItem) {
            Bundle bundleItem = new Bundle();
            bundleItem.putBoolean("bundleItem", true);
            reviewsFragment.setArguments(bundleItem);

        }
        // These two flags are written into the attendance fragment's bundle after setArguments;
        // the reviews fragment's bundle does not receive them.
        bundle.putBoolean("isProfile", isInviteHelp);
        bundle.putBoolean("isFromDeepLink", isDeepLink);

        adapter.addFragment(reviewsFragment, "Reviews");

        viewPager.setAdapter(adapter);
        // The pager starts on tab 0, so this first call hides the rating area.
        updateRatingVisibility(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // Attendance hides the rating area; reviews shows it when currentRating is above
                // 0, and in invite mode also asks the fragment to update its rating view.
                if (position == 0) {
                    updateRatingVisibility(true);
                } else {
                    updateRatingVisibility(false);
                    if (isInviteHelp){
                        reviewsFragment.setRatingVisiblity();
                    }
                }
            }
        });
    }

    /**
     * Copies the model's current rating, truncated to int, into the user's rating bar; without a
     * rating nothing changes.
     */
    private void applyCurrentRating() {
        if (dailyHelp != null && dailyHelp.getRating() != null) {
            setUserRating(((int) dailyHelp.getRating().getCurrentRating()));
        }
    }


    /**
     * Dismisses only when the dialog is visible, so calling it when nothing was shown does no
     * harm.
     */
    private void hideProgress(){
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the shared dialog under this activity's tag.
     */
    private void showProgress(){
        if (progressDialog != null) {
            progressDialog.show(getSupportFragmentManager(), getTAG());
        }
    }

    /**
     * Adds this person to the current apartment; on status 1 it sets AppState's filtered flag,
     * returns result code 2 with personID and apartmentId extras, and finishes, while another
     * status shows the server message.
     */
    public void addDailyHelp(DailyHelps dailyHelps) {
        ApiCallback callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response res) {
                try {
                    if (res != null) {
                        if (res.getSts() == 1) {
                            AppState.INSTANCE.setFiltered(true);
                            if (isDeepLink) {
                                addedStatusText.setText(getResources().getText(R.string.added));
                                Intent intent = new Intent();
                                intent.putExtra("personID", personId);
                                if (AppState.INSTANCE.getCurrentApartment() != null) {
                                    intent.putExtra("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
                                }
                                setResult(2, intent);
                                finish();
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("personID", dailyHelps.getPerson().getId());
                                if (AppState.INSTANCE.getCurrentApartment() != null) {
                                    intent.putExtra("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
                                }
                                setResult(2, intent);
                                finish();
                            }

                        } else {
                            DoorUtilities.getInstance().showMessage(res.getMsg(), ProfileActivity.this);
                        }
                    } else {
                        DoorUtilities.getInstance().showMessage("Something went wrong", ProfileActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Errors are ignored here; only the request's own progress display is seen.
            @Override
            public void onError(VolleyError error) {

            }
        };

        // Deep links send the type, person and apartment captured in loadProfile; otherwise they
        // come from the model, with apartmentId left out when no current apartment is set.
        Map<String, String> requestBody = new HashMap<>();
        if (isDeepLink){
            requestBody.put("type", deepLinkType);
            requestBody.put("personId", personId);
            requestBody.put("apartmentId", apartmentId);
        }else {
            requestBody.put("type", dailyHelps.getAttributes().getType());
            requestBody.put("personId", dailyHelps.getPerson().getId());
            if (AppState.INSTANCE.getCurrentApartment() != null) {
                requestBody.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
            }
        }
        new ApiRequest(ApiUrls.addDailyHelpUrl, requestBody,
                1, callback, Response.class).show("Please wait...", getSupportFragmentManager());
    }

    /**
     * Sends selectedRating and reviewText for the given help, then merges the reply into dailyHelp
     * and refreshes the bars, overlay, profile data and tab.
     */
    public void submitRating(DailyHelps helps) {
        ApiCallback callback = new ApiCallback<UpdateRatingResponse>() {
            @Override
            public void onSuccess(UpdateRatingResponse res) {
                if (res != null) {
                    if (res.getSts() == 1) {
                        // The reply's current rating is overwritten with the stars just sent, and
                        // its total becomes the old total plus one, e.g. 4 becomes 5.
                        res.getData().getRating().setCurrentRating(selectedRating);
                        // Creates an empty Rating first so the old total can be read when the help
                        // had no rating yet.
                        if (dailyHelp.getRating() == null) {
                            dailyHelp.setRating(new Rating());
                        }
                        res.getData().getRating().setTot(dailyHelp.getRating().getTot() + 1);
                        dailyHelp.setRating(res.getData().getRating());
                        dailyHelp.getRating().setCurrentRating(res.getData().getRating().getCurrentRating());
                        dailyHelp.getRating().setAvg(res.getData().getRating().getAvg());
                        dailyHelp.getRating().setTot(res.getData().getRating().getTot());
                        ratingCountText.setText(", " + dailyHelp.getRating().getTot() + " Ratings");
                        averageRatingBar.setRating((float) dailyHelp.getRating().getAvg());
                        currentRatingBar.setRating((float) dailyHelp.getRating().getCurrentRating());
                        hideOverlay();
                        DoorUtilities.getInstance().showToast(getString(R.string.rating_submitted), ProfileActivity.this);
                        if (dailyHelp.getRating().getCurrentRating() > 0) {
                            reviewsFragment.setRatingVisiblity();
                            currentRating = dailyHelp.getRating().getCurrentRating();
                            updateRatingVisibility(false);
                            currentRatingBar.setRating(selectedRating);
                        }
                        // Fetches the profile again so the reviews fragment shows the new review,
                        // then switches the pager to tab 1, Reviews.
                        loadProfile();
                        // switch to the reviews tab
                        tabLayout.getTabAt(1).select();
                    } else {
                        DoorUtilities.getInstance().showToast(res.getMsg(), ProfileActivity.this);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, String> params = new HashMap<>();
        // Type falls back to "MAID" when the model has none; the rating goes as a decimal string
        // such as "4".
        if (helps.getAttributes().getType() != null)
            params.put("relationshipSubType", helps.getAttributes().getType());
        else
            params.put("relationshipSubType", "MAID");
        params.put("rating", "" + selectedRating);
        params.put("review", reviewText);
        params.put("providedToId", helps.getPerson().getId());
        // apartmentId is sent only when a current apartment is set.
        if (AppState.INSTANCE.getCurrentApartment() != null) {
            params.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
        }
        new ApiRequest(ApiUrls.baseUrl + "api/v1/rating/secured/resident/daily-help/add", params,
                1, callback, UpdateRatingResponse.class).show("Please wait...", getSupportFragmentManager());
    }

    /**
     * Matches request code 102, the one both call buttons use, and only on a grant in the first
     * result; the call then dials phoneNumber for deep links and the model's phone otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102 && permissions != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isDeepLink) {
                DoorUtilities.getInstance().callPhone(phoneNumber, this);
            } else {
                DoorUtilities.getInstance().callPhone(dailyHelp.getPerson().getPhone(), this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_layout: {
                // Without CALL_PHONE the first tap only asks for it (API 23 and up) and returns;
                // the call is placed from onRequestPermissionsResult after a grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 102);
                    return;
                }
                DoorUtilities.getInstance().callPhone(dailyHelp.getPerson().getPhone(), this);
                break;
            }
            case R.id.add_help_layout: {

                // Compares against the literal "Already Added", case-insensitively, to skip a
                // repeat request.
                if (!addedStatusText.getText().toString().equalsIgnoreCase("Already Added"))
                    addDailyHelp(dailyHelp);


                break;
            }
            case R.id.secondary_call_layout: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 102);
                    return;
                }
                // Deep links dial the number from the server reply, since there may be no model.
                if (isDeepLink) {
                    DoorUtilities.getInstance().callPhone(phoneNumber, this);

                }else {
                    DoorUtilities.getInstance().callPhone(dailyHelp.getPerson().getPhone(), this);

                }
                break;
            }
            // Invite mode has no menu; otherwise the two items are told apart by their titles, so
            // the titles added here must match the ones checked in the listener.
            case R.id.menu_button: {
                if (isInviteHelp) {
                    return;
                }
                PopupMenu popup = new PopupMenu(ProfileActivity.this, view);
                popup.getMenu().add("Remove");
                popup.getMenu().add(getString(R.string.bills_and_payments));

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().toString().equalsIgnoreCase("Remove")) {
                            if (dailyHelp != null) {
                                removeDailyHelp(dailyHelp);

                            } else {
                                AppLogger.e(new Exception("daily help model is null in profileActivity"));

                            }

                        }
                        if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.bills_and_payments))) {
                            Intent intent = new Intent(ProfileActivity.this, ServiceTransactionHistoryActivity.class);
                            intent.putExtra("service_id", dailyHelp.getId());
                            intent.putExtra("person_name", dailyHelp.getPerson().getName());
                            startActivity(intent);
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            }
            case R.id.pay_now_layout: {
                openPayment(dailyHelp.getId(), dailyHelp.getPerson().getName());
                break;
            }
            case R.id.history_layout1: {
                Intent intent = new Intent(ProfileActivity.this, ServiceTransactionHistoryActivity.class);
                intent.putExtra("service_id", dailyHelp.getId());
                intent.putExtra("person_name", dailyHelp.getPerson().getName());
                startActivity(intent);
                break;
            }
            // Turns notifications on; the icons change only when the request's callback runs.
            case R.id.unmute_button_icon: {
                setNotification(dailyHelp, true);
                break;

            }
            // Pre-fills the overlay with the help's existing rating and review, when present,
            // before showing it.
            case R.id.rating_layout: {
                if (dailyHelp.getRating()!=null && dailyHelp.getRating().getCurrentRating()!=0){
                    userRatingBar.setRating((float) dailyHelp.getRating().getCurrentRating());
                }

                if (dailyHelp != null && dailyHelp.getRating() != null && dailyHelp.getRating().getCurrReview() != null) {
                    reviewEditText.setText(dailyHelp.getRating().getCurrReview());
                }
                showRatingOverlay();
                break;
            }
            // Builds a confirmation dialog whose Yes action turns notifications off.
            case R.id.mute_button_icon: {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                //Setting message manually and performing action on button click
                adb.setMessage("Do you really want to mute the notification ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Marks the level as "loading" until the callback sets it to null
                                // on success or back to "APARTMENT" on failure.
                                dailyHelp.getAttributes().setNotificationLevel("loading");
                                setNotification(dailyHelp, false);
                            }

                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }

                });
                setNotification(dailyHelp, false);


                break;
            }


        }
    }




    /**
     * Sends status "false" for the help's id (left out when the model or id is null); on status 1
     * it sets AppState's filtered flag and closes the screen, and otherwise shows a toast.
     */
    public void removeDailyHelp(DailyHelps dailyHelps) {
        ApiCallback callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response res) {
                if (res != null) {
                    if (res.getSts() == 1) {
                        AppState.INSTANCE.setFiltered(true);
                        finish();
                    } else {
                        DoorUtilities.getInstance().showToast(res.getMsg(), ProfileActivity.this);
                    }
                } else {
                    DoorUtilities.getInstance().showToast("Something went wrong", ProfileActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("status", "false");
        if (dailyHelps != null && dailyHelps.getId() != null)
            params.put("id", dailyHelps.getId());

        new ApiRequest(ApiUrls.removeDailyHelpUrl, params,
                1, callback, Response.class).show("Please wait...", getSupportFragmentManager());
    }

    /**
     * Records the flag, then decides by the current tab: hide on tab 0 only when shouldHide is
     * true; on any other tab show the area only when currentRating is above 0; on tab 0 with
     * false, visibility is left as it was.
     */
    public void updateRatingVisibility(boolean shouldHide) {
        ratingHiddenFlag = shouldHide;
        int position = viewPager.getCurrentItem();
        if (ratingLayout != null) {
            if (shouldHide && position == 0) {
                ratingLayout.setVisibility(View.GONE);
            } else if (position != 0) {
                if (currentRating > 0) {
                    ratingLayout.setVisibility(View.VISIBLE);
                } else {
                    ratingLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Scrolls to the bottom so the overlay's input area is in view.
     */
    public void showRatingOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Sends the requested on/off state as the string "true" or "false"; on status 1 the icons and
     * the model's level follow the request ("APARTMENT" or null), while any failure or null reply
     * shows the unmute icon and sets the level to the opposite of the request.
     */
    public void setNotification(DailyHelps helps, boolean isSeNotification) {
        try {
            ApiCallback callback = new ApiCallback<Response>() {
                @Override
                public void onSuccess(Response res) {
                    if (res != null) {
                        if (res.getSts() == 1) {

                            updateNotificationIcons(isSeNotification);
                            if (isSeNotification)
                                helps.getAttributes().setNotificationLevel("APARTMENT");
                            else
                                helps.getAttributes().setNotificationLevel(null);

                        } else {
                            updateNotificationIcons(false);
                            if (isSeNotification)
                                helps.getAttributes().setNotificationLevel(null);
                            else
                                helps.getAttributes().setNotificationLevel("APARTMENT");

                            DoorUtilities.getInstance().showMessage(res.getMsg(), ProfileActivity.this);
                        }

                    } else {
                        updateNotificationIcons(false);
                        if (isSeNotification)
                            helps.getAttributes().setNotificationLevel(null);
                        else
                            helps.getAttributes().setNotificationLevel("APARTMENT");
                        DoorUtilities.getInstance().showMessage("Something went wrong", ProfileActivity.this);

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    updateNotificationIcons(false);
                    if (isSeNotification)
                        helps.getAttributes().setNotificationLevel(null);
                    else
                        helps.getAttributes().setNotificationLevel("APARTMENT");

                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("notification", isSeNotification + "");
            params.put("id", helps.getId());
            // Uses execute() rather than show(), so no progress dialog appears for this request.
            new ApiRequest(ApiUrls.notificationSettingUrl, params,
                    1, callback, com.app.nobrokerhood.models.Response.class).execute();
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * Draws the given whole star count on the user's rating bar; selectedRating then follows
     * through the bar's change listener.
     */
    public void setUserRating(int rating) {
        userRatingBar.setRating(rating);
    }

    @Override
    public String getActivityName() {
        return "ProfileActivity";
    }

    /**
     * Treats any non-null response as a ShortUrlResponse and shares its message text; a null
     * response shows the general error message.
     */
    @Override
    public void onCallBack(Object serviceResponse, String type) {
        if (serviceResponse != null) {
            String link = ((ShortUrlResponse) serviceResponse).getData().getMessage();
            DoorUtilities.getInstance().shareMessage(link, this);
        } else {
            DoorUtilities.getInstance().showMessage(getString(R.string.error_text_general), this);
        }
    }

    /**
     * Keeps fragments and titles in two lists that share the same index; the order of addFragment
     * calls sets the tab positions that onPageSelected and submitRating rely on.
     */
    class ProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ProfilePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
