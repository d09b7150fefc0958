/*
 * Shows a visitor's approval card over the lock screen and sends the resident's answer (approve,
 * deny, or ask security to collect a parcel) to the visit-update endpoint. handleIntent reads the
 * launch extras, or the saved "approvalNotificationData" preference when no visitId arrives, and
 * fills the card through bindVisitorDetails and bindStatusInfo. It also registers a
 * VerifiedListener that reacts when the visit is answered from somewhere else. A button tap hides
 * the action buttons and shows DisplayEntryBannerFragment at once while the request runs; a failed
 * answer restores the buttons through showAnswerNotSent, and an HTTP 401 logs in again and
 * resends. The fields isActive, isPaused, isNavigatingHome and pendingClose tie together the
 * delayed auto-close, the resume path and the floating bubble started in onStop.
 */
package com.app.nobrokerhood.activities;

import com.bumptech.glide.request.RequestOptions;

import ClickListeners.ApiCallback;
import callbacks.BannerVisibilityListener;

import analytics.AnalyticsAction;
import analytics.AnalyticsCategory;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.DisplayEntryBannerFragment;
import com.app.nobrokerhood.models.ApprovalNotificationModel;
import com.app.nobrokerhood.models.ApprovalRxEvent;
import com.app.nobrokerhood.models.MyDailyHelpInviteModel;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SigninResponse;
import com.app.nobrokerhood.models.Verified;
import com.app.nobrokerhood.models.VisitUpdateResponse;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardRequestModel;
import com.app.nobrokerhood.services.FloatingButtonService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ApiRequest;
import app.util2.AppLogger;
import app.util2.ApiUrls;
import app.util2.StatusColors;
import app.util2.DoorUtilities;

import call.event.EventBus;

import api.ApiRepository;

import app.di.VolumeWrapper;
import app.di.VerifiedListener;

import storage.DeviceIdentity;
import prefs.PreferenceStore;

public class NotificationActivityForApproval extends NotificationApprovalInjectableActivity implements View.OnClickListener, BannerVisibilityListener, DisplayEntryBannerFragment.IfNotVideoNavigateToHome {
    private final String logTag = NotificationActivityForApproval.class.getName();
    /**
     * Created and registered in onResume and unregistered in onPause, so a new receiver and filter
     * exist for each resume.
     */
    ScreenStateReceiver screenReceiver;
    IntentFilter intentFilter;
    /**
     * Filled from the launch extras in handleIntent; visitJson is the raw profile-and-visit JSON,
     * which is also handed to the banner fragment and the post-approval card request.
     */
    String uniqueCode, messageType, eventName, visitJson, visitorPhotoUrl;
    /**
     * visitStatus is set to "approved" or "denied" by onClick and passed to the banner;
     * profilePhotoUrl holds whichever photo URL bindVisitorDetails chose, or stays empty when
     * there is none.
     */
    String visitStatus = "", profilePhotoUrl = "";
    /**
     * Used only inside onVerified to choose between showing the banner and showing the status
     * card, and reset to false before that method returns through the banner path.
     */
    boolean isApprovedFlow = false;
    String profilePic = "";
    /**
     * responseType keeps the last answer sent, so refreshSession can resend the same value after
     * logging in again.
     */
    private String responseType = "", responderName = "";
    /**
     * True from onCreate until the resident answers or closes the card. showAnswerNotSent sets it
     * back to true, and onStop reads it to decide whether to start the floating bubble.
     */
    boolean isActive = false;
    private String visitId;
    private TextView visitorTypeText;
    private TextView visitorNameText;
    private TextView apartmentText;
    private TextView societyText;
    private TextView statusText;
    private ImageView visitorTypeIcon;
    private TextView phoneText;
    private ImageView callButton;
    private ImageView visitorPhoto;
    private TextView approvalMessageText;
    private TextView firstInfoText, secondInfoText;
    private RelativeLayout firstInfoRow, secondInfoRow;
    private LinearLayout statusRow, actionButtonsLayout, primaryActionLayout;
    private LinearLayout infoSectionLayout, statusCardLayout;
    private ImageView statusIcon;
    private ImageView infoStatusIcon;
    private ImageView statusRowIcon;
    private TextView statusRowText;
    private FrameLayout bannerContainer;
    /**
     * Updated by the banner fragment through onBannerVisibilityChanged; scheduleActivityClose arms
     * its timer only while this is false or the show_banner preference is off.
     */
    private boolean bannerVisible;
    private LinearLayout secondaryLayout, secondaryActionLayout, collectCourierLayout;
    private ConstraintLayout autoApprovalCard;
    private TextView autoApprovalMessage, autoApprovalLabel;
    /**
     * Becomes true when uiData carries a complete auto-approval card. After that,
     * setActionLayoutVisibility hides both action layouts, and the delayed close leaves out the
     * isFromApproval extra.
     */
    private Boolean isAutoApproval = Boolean.FALSE;
    /**
     * Set by the banner fragment and cleared in onResume. While true, the delayed close does
     * nothing and the close button skips the splash screen.
     */
    boolean isNavigatingHome = false;

    /**
     * Replaced in onCreate by the "approvalCardCloseTime" preference; a value that does not parse
     * leaves 10000.
     */
    long closeDelayMillis = 10000;  // 10 seconds default
    /**
     * One-shot: scheduleActivityClose sets this to null after posting, so every later call takes
     * the branch that only clears the keep-screen-on flag.
     */
    private Handler closeHandler = new Handler();

    @Override
    public void IfNotVideo() {
        // Called by the banner fragment; it arms the delayed close of the card.
        scheduleActivityClose();
    }

    @Override
    public void onNavigateHomeRequested() {
        // The banner fragment reports that the user is going home, which stops the pending close
        // from finishing this activity or queueing itself again.
        isNavigatingHome = true;
    }

    @Override
    public String getActivityName() {
        return "NotificationActivityForApproval";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification_approval;
    }

    /**
     * Fills the health rows: when all three values are empty the whole section is hidden,
     * otherwise each row shows its value or "NA". Example: scale "98.6", wearingMask "" and
     * healthStatus "" give "<label> : 98.6", a hidden mask icon with ": NA", and a hidden status
     * row.
     */
    private void bindStatusInfo(String scale, String wearingMask, String healthStatus) {

        if (TextUtils.isEmpty(scale) && TextUtils.isEmpty(wearingMask)
                && TextUtils.isEmpty(healthStatus)) {
            infoSectionLayout.setVisibility(View.GONE);
        } else {

            if (TextUtils.isEmpty(scale)) {
                // On this branch firstInfoRow keeps whatever visibility the layout gave it; only
                // the text is set.
                firstInfoText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), "NA"));
            } else {
                firstInfoRow.setVisibility(View.VISIBLE);
                firstInfoText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), scale));
            }

            if (TextUtils.isEmpty(wearingMask)) {
                infoStatusIcon.setVisibility(View.GONE);
                secondInfoText.setText(String.format(": NA"));
            } else {

                infoStatusIcon.setVisibility(View.VISIBLE);
                secondInfoRow.setVisibility(View.VISIBLE);

                // Only "true" or "false", in any case, picks an icon and tint. Any other non-empty
                // value leaves the icon visible with the image it already had.
                if ("true".equalsIgnoreCase(wearingMask)) {
                    infoStatusIcon.setImageResource(R.drawable.ic_verified);
                    infoStatusIcon.setColorFilter(
                            ContextCompat.getColor(this, R.color.green_500),
                            PorterDuff.Mode.SRC_IN
                    );

                } else if ("false".equalsIgnoreCase(wearingMask)) {
                    infoStatusIcon.setImageResource(R.drawable.ic_cancel_new);
                    infoStatusIcon.setColorFilter(
                            ContextCompat.getColor(this, R.color.red_itr),
                            PorterDuff.Mode.SRC_IN
                    );

                }
            }

            if (TextUtils.isEmpty(healthStatus)) {
                statusRow.setVisibility(View.GONE);
            } else {
                statusRow.setVisibility(View.VISIBLE);

                // StatusColors turns the health value into the tint and the message shown on the
                // status row.
                StatusColors.SaStatus statusObj =
                        new StatusColors(this).getStatus(healthStatus);

                statusRowIcon.setColorFilter(statusObj.getMainColor());
                statusRowText.setText(statusObj.getMessage());
            }
        }
    }

    /**
     * Posts the answer for visitId, where response is "RESIDENT" to approve or "DENIED", together
     * with the isFromWhatsApp flag. The result comes back asynchronously through the callback
     * below, after onClick has already shown the banner.
     */
    private void sendApprovalUpdate(final String visitId, String response) {

        Map<String, String> params = new HashMap<>();
        params.put("visitId", visitId);
        params.put("approval", response);
        params.put("whatsappApproval", String.valueOf(isFromWhatsApp));

        ApiCallback<VisitUpdateResponse> callback = new ApiCallback<VisitUpdateResponse>() {
            @Override
            public void onSuccess(VisitUpdateResponse resp) {
                // sts 1 means the server accepted the answer. Clearing the saved notification data
                // stops a later handleIntent with no visitId from reopening this visit.
                if (resp != null && resp.getSts() == 1) {
                    DoorUtilities.getInstance().logEventAsync("notification_button_success", "notification_button_success", new HashMap<>());
                    PreferenceStore.getInstance().remove(DoorAppController.getInstance(), "approvalNotificationData");

                    // The OnVisitUpdated event is posted only when the responder's name is
                    // present; the name is also kept in responderName.
                    if (resp.getData().getPerson().getName() != null) {
                        responderName = resp.getData().getPerson().getName();
                        EventBus.post(new ApprovalRxEvent.OnVisitUpdated(responderName));
                    }
                } else {
                    // A null response or any sts other than 1 restores the buttons and shows the
                    // server message, or the generic text when there is none.
                    showAnswerNotSent(resp != null ? resp.getMsg() : null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only HTTP 401 triggers a retry. Other errors and errors with no network response
                // are shown, and the buttons come back.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    refreshSession();
                } else {
                    showAnswerNotSent(null);
                }
            }
        };

        // A new request is built for every answer; execute returns at once and the callback runs
        // when the response arrives.
        final ApiRequest<VisitUpdateResponse> request = new ApiRequest<>(
                ApiUrls.VISIT_UPDATE,
                params,
                Request.Method.POST,
                callback,
                VisitUpdateResponse.class
        );
        request.execute();
    }

    /**
     * Same request as sendApprovalUpdate plus deliveryCollectionType "SECURITY", which asks the
     * gate to collect the parcel. Success only clears the saved notification data and posts no
     * event.
     */
    private void sendCollectUpdate(final String visitId, String response) {

        Map<String, String> params = new HashMap<>();
        params.put("visitId", visitId);
        params.put("approval", response);
        params.put("whatsappApproval", String.valueOf(isFromWhatsApp));
        params.put("deliveryCollectionType", "SECURITY");

        ApiCallback<Response> callback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response resp) {
                // On success the saved data is removed so the visit is not restored later; any
                // other sts restores the buttons with the server message.
                if (resp.getSts() == 1) {
                    PreferenceStore.getInstance().remove(DoorAppController.getInstance(), "approvalNotificationData");
                } else {
                    showAnswerNotSent(resp.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A 401 logs in again through refreshSession; every other failure, including one
                // with no network response, restores the buttons.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    refreshSession();
                } else {
                    showAnswerNotSent(null);
                }
            }
        };

        final ApiRequest<Response> request = new ApiRequest<>(
                ApiUrls.VISIT_UPDATE,
                params,
                Request.Method.POST,
                callback,
                Response.class
        );
        request.execute();
    }



    /**
     * The answer did not reach the server: the error is shown, the banner goes and the buttons
     * come back, so the resident can answer again.
     */
    private void showAnswerNotSent(String message) {
        // A null or empty message falls back to "Something went wrong".
        DoorUtilities.getInstance().showToast(TextUtils.isEmpty(message) ? "Something went wrong" : message, this);
        // The players are stopped before the fragment is removed. commitAllowingStateLoss lets the
        // removal go through even after the activity state has been saved.
        DisplayEntryBannerFragment banner = (DisplayEntryBannerFragment) getSupportFragmentManager().findFragmentByTag("BANNER_FRAGMENT");
        if (banner != null) {
            banner.closePlayers();
            getSupportFragmentManager().beginTransaction().remove(banner).commitAllowingStateLoss();
        }
        bannerContainer.setVisibility(View.GONE);
        actionButtonsLayout.setVisibility(View.VISIBLE);
        // The card is open for an answer again, so leaving it now starts the bubble in onStop.
        isActive = true;
    }

    @Override
    public void onBannerVisibilityChanged(boolean isVisible) {
        // Kept in bannerVisible and read by scheduleActivityClose.
        bannerVisible = isVisible;
    }

    /**
     * Arms a single delayed close after closeDelayMillis. It posts only when closeHandler is still
     * set and either the banner is hidden or the show_banner preference is false; otherwise it
     * only drops the keep-screen-on flag. Example: banner visible and show_banner true means no
     * timer, so the screen is just allowed to sleep.
     */
    private void scheduleActivityClose() {

        boolean showBanner = PreferenceStore.getInstance().getBoolean(this, "show_banner", true);
        if (closeHandler != null
                && (!bannerVisible || !showBanner)
        ) {
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The delayed close is skipped if the user has started navigating home or
                        // the activity is paused when the timer fires; a close skipped for a pause
                        // is queued again on resume.
                        if (!NotificationActivityForApproval.this.isNavigatingHome &&
                                !NotificationActivityForApproval.this.isPaused) {
                            // When this is the only activity in its task, the splash screen starts
                            // before finishing. The isFromApproval extra is added only when the
                            // card is not an auto-approval card.
                            if (NotificationActivityForApproval.this.isTaskRoot()) {
                                Intent intent = new Intent(NotificationActivityForApproval.this, DoorSplashScreen.class);
                                if(!isAutoApproval)
                                    intent.putExtra("isFromApproval", true);
                                startActivity(intent);
                            }
                            finish();
                        } else if (!NotificationActivityForApproval.this.isNavigatingHome) {
                            // A close that fires while paused is kept in pendingClose; onResume
                            // posts it again with a full closeDelayMillis.
                            pendingClose = this;
                        }
                    } catch (Exception e) {
                        AppLogger.logError(e);
                    }
                }
            }, closeDelayMillis);

            // Nulling the handler makes every later call take the else branch, so no second timer
            // is posted.
            closeHandler = null;
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Posts the OnVisitUpdated event 500 ms later on a new main-thread Handler, after the banner
     * transaction from onVerified has been committed.
     */
    private void scheduleRxEventPost(String responderName) {
        Handler handler = new Handler();
        handler.postDelayed(() -> postVisitUpdatedEvent(responderName), 500);
    }

    /**
     * Static so the delayed lambda reads only the responder name and not the activity fields.
     */
    private static void postVisitUpdatedEvent(String responderName) {
        EventBus.post(new ApprovalRxEvent.OnVisitUpdated(responderName));
    }

    /**
     * Logs in again and, on sts 1, resends sendApprovalUpdate with the stored visitId and
     * responseType. A failed login or any other sts does nothing further, so the screen stays as
     * it is.
     */
    private void refreshSession() {
        DoorUtilities.getInstance().loginWithCallback(this, new ApiCallback<SigninResponse>() {
            @Override
            public void onSuccess(SigninResponse resp) {
                if (resp.getSts() == 1) {
                    sendApprovalUpdate(visitId, responseType);
                }
            }

            @Override
            public void onError(VolleyError e) {
            }
        });

    }

    private void openRedirectLink(String url) {

        // Opens the URL inside HybridGenericActivity started from this activity.
        HybridGenericActivity.openFromActivity(this, url);
    }


    private void cancelNotification() {
        // notificationId comes from the intent or the saved notification data; it is 0 when
        // neither supplied one.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /**
     * Sends two analytics events on a background thread (an app open keyed by device id and a
     * notification open keyed by notificationId) and marks the notification identifier as "OPENED"
     * through ApiRepository. handleIntent calls it only when visitId is non-empty.
     */
    private void trackNotificationOpened() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // a potentially time consuming task

                DoorUtilities.getInstance().sendEvent(
                        "APP",
                        "" + DeviceIdentity.getInstance().getDeviceId(),
                        AnalyticsAction.OPEN.name(),
                        AnalyticsCategory.APP_OPEN.name(),
                        "",
                        new HashMap<>());

                // A null or empty gaClick falls back to the "PushNotification_open" label.
                DoorUtilities.getInstance().sendEvent(
                        "NOTIFICATION",
                        "" + notificationId,
                        AnalyticsAction.OPEN.name(),
                        TextUtils.isEmpty(gaClick) ? "PushNotification_open" : gaClick,
                        "   CHANNEL_ID",
                        null);
            }
        }).start();


        ApiRepository repo = new ApiRepository();
        repo.updateNotificationStatus(identifier, "OPENED");
    }

    /**
     * Plain copies of the shown texts. The collect flow passes these to the banner, while approve
     * and deny read the TextViews instead.
     */
    private String visitorName = "", apartmentName = "", societyName = "";
    private String gaClick = "";

    /**
     * Parses the profile-and-visit JSON, taking the first element of "profile" and the "visit"
     * object. The visitor name comes from visit.visitorName (with guests), else from
     * visit.visitor.name, else from profile.person.name. Any exception, such as a missing
     * "profile" array or "visit" object, is logged, shows a toast and stops binding the remaining
     * fields.
     */
    private void bindVisitorDetails(String visitor) {

        try {
            final JSONObject profileAndVisitJson = new JSONObject(visitor);
            final JSONObject profile = (JSONObject) profileAndVisitJson.optJSONArray("profile").get(0);
            if (profileAndVisitJson.optJSONObject("visit") != null) {
                JSONObject visitObject = profileAndVisitJson.optJSONObject("visit");
                if (!TextUtils.isEmpty(visitObject.optString("visitorName"))) {
                    if (!TextUtils.isEmpty(visitObject.optString("accompanyingGuests"))) {
                        // Example: visitorName "Guest" with accompanyingGuests "2" gives "Guest
                        // +2" in both the field and the TextView.
                        visitorName = visitObject.optString("visitorName") +
                                " +"+ visitObject.optString("accompanyingGuests");

                        visitorNameText.setText(visitObject.optString("visitorName") +
                                " +"+ visitObject.optString("accompanyingGuests"));
                    }else {
                        visitorName = visitObject.optString("visitorName");
                        visitorNameText.setText(visitObject.optString("visitorName"));
                    }
                }else
                   if (visitObject.optJSONObject("visitor") != null && !TextUtils.isEmpty(visitObject.optJSONObject("visitor").optString("name"))) {
                    visitorName = visitObject.optJSONObject("visitor").optString("name");
                    visitorNameText.setText(visitObject.optJSONObject("visitor").optString("name"));
                }
            } else {
                // This branch runs only when "visit" is absent, and then the lookups on "visit"
                // further down throw into the catch.
                visitorName = profile.optJSONObject("person").optString("name");
                visitorNameText.setText(profile.optJSONObject("person").optString("name"));
            }

            // The phone number is captured final so the call button listener dials this value.
            final String phone = profile.optJSONObject("person").optString("phone");
            phoneText.setText(phone);

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //callNumber
                    if (ContextCompat.checkSelfPermission(NotificationActivityForApproval.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 102);
                        }
                    } else {
                        if (phone.length() > 0 && phone.length() == 10) {
                            DoorUtilities.getInstance().callNumber(phone, NotificationActivityForApproval.this);
                        }
                    }
                }
            });

            // With a company the label becomes "visitorType-company", for example "DELIVERY-X".
            // For non-cab visitors, the daily-help invite list is searched by display name; each
            // entry that does not match loads the placeholder until a match loads its logo and
            // stops the loop. An empty list leaves the icon as it was.
            if (profile.optString("company").length() > 0) {
                visitorTypeText.setText(profile.optString("visitorType") + "-" + profile.optString("company"));
                final String company = profile.optString("company");
                String urlIcon = DoorUtilities.getInstance().getLogoBaseUrl();
                List<MyDailyHelpInviteModel> companyLogoModel = DoorUtilities.getInstance().getDailyHelpInvites();
                if (!profile.optString("visitorType").equalsIgnoreCase("cab")) {
                    for (MyDailyHelpInviteModel data : companyLogoModel) {
                        if (company.equalsIgnoreCase(data.getDisplay_name())) {
                            com.bumptech.glide.Glide
                                    .with(this)
                                    .load(urlIcon + data.getIconName())
                                    .into(visitorTypeIcon);
                            break;
                        } else {
                            com.bumptech.glide.Glide.with(this).load(R.drawable.ic_visitor_placeholder).into(visitorTypeIcon);
                        }
                    }
                } else {
                    // Cab visitors get their logo from showCompanyLogo instead of the invite list.
                    DoorUtilities.getInstance().showCompanyLogo(visitorTypeIcon, profile.optString("company"));
                }
            } else {
                // Without a company only the visitor type is shown, and only "guest" gets its own
                // icon.
                visitorTypeText.setText(profile.optString("visitorType"));
                if (profile.optString("visitorType").equalsIgnoreCase("guest")) {
                    visitorTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_guest));
                }
            }

            // For DELIVERY a company icon URL, when one exists, replaces the icon loaded above,
            // and the primary action layout with the collect option is shown; every other type
            // gets the secondary layout.
            if("DELIVERY".equalsIgnoreCase(profile.optString("visitorType"))){
                if(!TextUtils.isEmpty(profile.optString("company")) &&
                        !TextUtils.isEmpty(DoorUtilities.getInstance().getCompanyIconUrl(profile.optString("company")))){
                    com.bumptech.glide.Glide
                            .with(this)
                            .load(DoorUtilities.getInstance().getCompanyIconUrl(profile.optString("company")))
                            .into(visitorTypeIcon);

                }
                setActionLayoutVisibility(true);
            }else{
                setActionLayoutVisibility(false);
            }


            // These lookups assume visit.visitingApartment, visit.visitor and visit.society exist;
            // a missing object throws and the catch ends binding.
            apartmentName = "" + profileAndVisitJson.optJSONObject("visit").optJSONObject("visitingApartment").optString("name");
            apartmentText.setText("" + profileAndVisitJson.optJSONObject("visit").optJSONObject("visitingApartment").optString("name"));

            visitorPhotoUrl = profileAndVisitJson.optJSONObject("visit").optJSONObject("visitor").optString("photo");
            JSONObject vistorJsonProfileObject = profileAndVisitJson.optJSONObject("visit").optJSONObject("visitorProfile");
            if (vistorJsonProfileObject != null) {
                profilePic = vistorJsonProfileObject.optString("profilePic");
            }

            // A profile picture from visitorProfile wins over visit.visitor.photo. Whichever is
            // used is stored in profilePhotoUrl for the banner and for stretchImage below.
            if (!TextUtils.isEmpty(profilePic)) {
                profilePhotoUrl = profilePic;
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_profile_placeholder).error(R.drawable.ic_profile_error))
                        .load(profilePic)
                        .apply(RequestOptions.circleCropTransform())
                        .into(visitorPhoto);
            } else if (visitorPhotoUrl != null && visitorPhotoUrl.length() > 0) {
                profilePhotoUrl = visitorPhotoUrl;
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_profile_placeholder).error(R.drawable.ic_profile_error))
                        .load(visitorPhotoUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(visitorPhoto);

            }

            if (!TextUtils.isEmpty(profilePhotoUrl)) {
                // stretchImage runs only when a photo URL was chosen and the ImageView exists.
                if (visitorPhoto != null)
                    stretchImage(profilePhotoUrl, visitorPhoto, true);
            }

            // The society name is set only when it is non-empty, so an empty name keeps the
            // layout's text.
            if (profileAndVisitJson.optJSONObject("visit").optJSONObject("society").optString("name").length() > 0) {
                societyName = profileAndVisitJson.optJSONObject("visit").optJSONObject("society").optString("name");
                societyText.setText(profileAndVisitJson.optJSONObject("visit").optJSONObject("society").optString("name"));
            }
        } catch (Exception e) {
            AppLogger.logError(e);
            DoorUtilities.getInstance().showToast("Something went wrong", this);
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate and again from onNewIntent, so a new notification re-reads every extra
     * and rebinds the card in place.
     */
    private void handleIntent() {

        uniqueCode = getIntent().getStringExtra("uniqueCode");
        messageType = getIntent().getStringExtra("messageType");
        eventName = getIntent().getStringExtra("eventName");
        visitId = getIntent().getStringExtra("visitId");
        identifier = getIntent().getStringExtra("identifier");
        // notificationId defaults to 0 when the extra is absent.
        notificationId = getIntent().getIntExtra("notificationId", 0);
        String isVisitorWearMask = getIntent().getStringExtra("isVisitorWearMask");
        String scale = getIntent().getStringExtra("visitorTemperature");
        String scaleStatus = getIntent().getStringExtra("visitorHealthValue");
        isFromWhatsApp = getIntent().getBooleanExtra("isFromWhatsApp", false);
        visitJson = getIntent().getStringExtra("profileAndVisitJson");
        // The collect option is shown unless the launch intent explicitly sets this extra to
        // false.
        boolean isCollectCourierSupported = getIntent().getBooleanExtra("isCollectCourierEnabled", true);
        String uiData = getIntent().getStringExtra("uiData");
        gaClick = getIntent().getStringExtra("gaClick");

        String societyId = DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance());
        String visitorId = DoorUtilities.getInstance().getCurrentPersonId(DoorAppController.getInstance());
        // Fixed values sent with every post-approval card request.
        String applicationId = "1";
        String appVersion = "5";
        String block = "true";

        PostApprovalCardRequestModel postApprovalCardRequestModel = new PostApprovalCardRequestModel(visitorId, societyId, "",applicationId,appVersion,block,visitJson);
        // ViewModelProvider scopes the view model to this activity; the request is built from the
        // current person id, the society id and visitJson.
        PostApprovalViewModel viewModel =  new ViewModelProvider(this).get(PostApprovalViewModel.class);
        viewModel.getPostApprovalCard(postApprovalCardRequestModel);


        // uiData is optional JSON. "approvalMessage" replaces the message text; "autoApproval"
        // holds a JSON string that arms the close timer and, when both its cardRedirectLink and
        // settingMessage are non-empty, shows the auto-approval card.
        if(uiData != null){
            try {
                final JSONObject uiDataObject = new JSONObject(uiData);
                if(!uiDataObject.optString("approvalMessage").equalsIgnoreCase("")){
                    String approvalMessage = uiDataObject.optString("approvalMessage");
                    approvalMessageText.setText(approvalMessage);
                }

                if(!uiDataObject.optString("autoApproval").equalsIgnoreCase("")){
                    // The close timer is armed before the card fields are checked, so it runs even
                    // when the card is not shown.
                    scheduleActivityClose();
                    String autoApprovalObject = uiDataObject.optString("autoApproval");
                    // A malformed autoApproval value throws JSONException, which the catch below
                    // only prints, so the card stays hidden.
                    final JSONObject autoApproval = new JSONObject(autoApprovalObject);
                    if(!autoApproval.optString("cardRedirectLink").equalsIgnoreCase("") &&
                            !autoApproval.optString("settingMessage").equalsIgnoreCase("")){
                        // This call runs while isAutoApproval is still false. bindVisitorDetails,
                        // when it reaches its own call, runs after the flag is set and hides both
                        // action layouts.
                        setActionLayoutVisibility(true);
                        isAutoApproval = true;
                        autoApprovalCard.setVisibility(View.VISIBLE);
                        autoApprovalLabel.setVisibility(View.VISIBLE);
                        autoApprovalMessage.setText(autoApproval.optString("settingMessage"));
                        autoApprovalCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the card opens its link and closes the approval screen.
                                openRedirectLink(autoApproval.optString("cardRedirectLink"));
                                finish();
                            }
                        });
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The arguments go in the order scale, wearingMask, healthStatus, taken from the
        // temperature, mask and health-value extras.
        bindStatusInfo(scale, isVisitorWearMask, scaleStatus);

        if (isCollectCourierSupported) collectCourierLayout.setVisibility(View.VISIBLE);
        else collectCourierLayout.setVisibility(View.GONE);

        try {
            if (visitJson != null)
                bindVisitorDetails(visitJson);

            try {
                // READ_PHONE_STATE is requested with code 13 every time handleIntent runs; any
                // exception is logged and binding continues.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 13);
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }


        try {
            // When the intent has no visitId, the visit saved under "approvalNotificationData" is
            // used; its profile id becomes visitId. An exception here finishes the activity.
            if (visitId == null) {
                ApprovalNotificationModel notificationData =
                        (ApprovalNotificationModel)
                                PreferenceStore.getInstance().getObject(this, "approvalNotificationData", null, ApprovalNotificationModel.class);
                if (notificationData != null) {
                    visitId = notificationData.getProfileId();
                    identifier = notificationData.getTrackIdentifier();
                    notificationId = notificationData.getNotificationId();
                    bindVisitorDetails(notificationData.getProfileAndVisitJson());
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e);
            finish();
        }

        // AppState holds this listener. watchVerificationStatus, started below, drives onVerified
        // once the visit is answered elsewhere, and onVerified then cancels the system
        // notification and rebuilds the status area.
        AppState.INSTANCE.setAuthResult(new VerifiedListener() {
            @Override
            public void onVerified(Verified verified) {
                try {
                    isApprovedFlow = false;
                    if (verified != null) {
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(notificationId);
                        String status;
                        // The branches are checked in order. Security approval with collection
                        // true means the parcel was collected; security approval with collection
                        // false means it was not; any approval with collection true means a guard
                        // was asked to collect; any other approval is a plain approval; anything
                        // else is a denial. A null notification status throws here and is only
                        // printed.
                        if (verified.getNotificationStatus().equalsIgnoreCase("approved") &&
                                "SECURITY".equalsIgnoreCase(verified.getApproverType()) && verified.getCollectionStatus() != null
                                && verified.getCollectionStatus()) {
                            isApprovedFlow = true;
                            // The status is rewritten to "COLLECT_PARCEL" so the banner receives
                            // the parcel state instead of "approved".
                            verified.setNotificationStatus("COLLECT_PARCEL");
                            status = String.format("Parcel has been collected at gate by security, %s", verified.getApproverName());
                            statusText.setTextColor(getResources().getColor(R.color.green_new));
                            statusCardLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_green_011)));
                            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_photo_tick));
                        } else if (verified.getNotificationStatus().equalsIgnoreCase("approved") &&
                                "SECURITY".equalsIgnoreCase(verified.getApproverType()) && verified.getCollectionStatus() != null
                                && !verified.getCollectionStatus()) {
                            // isApprovedFlow stays false on this branch, so the status card is
                            // always used instead of the banner.
                            status = String.format("Parcel has not been collected at gate by security, %s", verified.getApproverName());
                            statusText.setTextColor(getResources().getColor(R.color.red_approval_denied));
                            statusCardLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_red_024)));
                            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_red));
                        } else if ("approved".equalsIgnoreCase(verified.getNotificationStatus()) && verified.getCollectionStatus() != null
                                && verified.getCollectionStatus()) {
                            isApprovedFlow = true;
                            verified.setNotificationStatus("COLLECT_PARCEL");
                            status = String.format("%s has requested guard to collect parcel at gate", verified.getApproverName());
                            statusText.setTextColor(getResources().getColor(R.color.green_new));
                            statusCardLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_green_011)));
                            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_photo_tick));
                        } else if (verified.getNotificationStatus().equalsIgnoreCase("approved")) {
                            isApprovedFlow = true;
                            // Example: approver type "RESIDENT" and name "A" give "This visitor is
                            // approved by\nresident, A".
                            status = "This visitor is approved by\n" + verified.getApproverType().toLowerCase() + ", " + verified.getApproverName();
                            statusText.setTextColor(getResources().getColor(R.color.green_new));
                            statusCardLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_green_011)));
                            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_photo_tick));
                        } else {
                            isApprovedFlow = true;
                            status = "This visitor is denied by\n" + verified.getApproverType() + ", " + verified.getApproverName();
                            statusText.setTextColor(getResources().getColor(R.color.red_approval_denied));
                            statusCardLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_red_024)));
                            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_red));
                        }
                        // Both approver fields must be present; otherwise the card is closed with
                        // isActive false, so onStop starts no bubble.
                        if (verified.getApproverName() != null && verified.getApproverType() != null) {
                            // The banner is used only when the fragment back stack is empty;
                            // otherwise the text status card replaces the secondary layout.
                            if (isApprovedFlow && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                                actionButtonsLayout.setVisibility(View.GONE);
                                bannerContainer.setVisibility(View.VISIBLE);
                                showBannerFragment(visitorNameText.getText().toString(), apartmentText.getText().toString(),
                                        societyText.getText().toString(), profilePhotoUrl, verified.getNotificationStatus());
                                // The banner path posts OnVisitUpdated 500 ms later; the
                                // status-card path posts nothing.
                                scheduleRxEventPost(verified.getApproverName());
                                isApprovedFlow = false;
                            } else {
                                statusText.setText(status);
                                statusCardLayout.setVisibility(View.VISIBLE);
                                secondaryLayout.setVisibility(View.GONE);
                            }
                            // The answered visit is removed from the preferences, so a later
                            // launch without a visitId does not restore it.
                            PreferenceStore.getInstance().remove(DoorAppController.getInstance(), "approvalNotificationData");
                        } else {
                            isActive = false;
                            finish();
                            HashMap<String, String> properties = new HashMap<>();
                            properties.put("visitId", visitId);
                            DoorUtilities.getInstance().logEventAsync("Approval", "closing_on_listener", new HashMap<String, String>());
                        }
                        // The ringtone stops and the screen may sleep in both cases.
                        stopRingtone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onRejected() {

            }
        });

        // A tap outside the window does not finish this activity.
        setFinishOnTouchOutside(false);

        // Starts watching the visit; status changes reach the VerifiedListener registered above.
        DoorUtilities.getInstance().watchVerificationStatus(this, visitId);

        // if there is a visitId go for it
        if (!TextUtils.isEmpty(visitId)) {
            // Open tracking runs only when a visitId came from the intent or the saved data.
            trackNotificationOpened();
        }
    }

    /**
     * Besides stopping the ringtone, this drops the keep-screen-on flag; a failure is logged and
     * ignored.
     */
    private void stopRingtone() {
        try {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            VolumeWrapper.getInstance().stopRingtone("NotificationActivityForApproval stopRingtone");
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Shows exactly one of the primary and secondary action layouts, or neither once
     * isAutoApproval is true.
     */
    private void setActionLayoutVisibility(boolean isCollectEnabled) {
        if(isAutoApproval){
            primaryActionLayout.setVisibility(View.GONE);
            secondaryActionLayout.setVisibility(View.GONE);
            return;
        }
        // Main action layout visibility
        if (isCollectEnabled) {
            primaryActionLayout.setVisibility(View.VISIBLE);
            secondaryActionLayout.setVisibility(View.GONE);
        } else {
            primaryActionLayout.setVisibility(View.GONE);
            secondaryActionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view and wires the click listeners; onCreate calls it before handleIntent,
     * which writes into these views. Approve and deny each have two views that route to the same
     * case in onClick.
     */
    private void initViews() {
        LinearLayout denyLayout = (LinearLayout) findViewById(R.id.layout_deny);
        firstInfoRow = (RelativeLayout) findViewById(R.id.row_temperature);
        secondInfoRow = (RelativeLayout) findViewById(R.id.row_mask);
        actionButtonsLayout = (LinearLayout) findViewById(R.id.action_buttons_layout);
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        infoSectionLayout = (LinearLayout) findViewById(R.id.visitor_info_section);
        firstInfoText = (TextView) findViewById(R.id.text_first_info);
        infoStatusIcon = (ImageView) findViewById(R.id.img_status);
        secondInfoText = (TextView) findViewById(R.id.text_second_info);
        LinearLayout approveLayout = (LinearLayout) findViewById(R.id.layout_approve);
        secondaryActionLayout = (LinearLayout) findViewById(R.id.layout_okay_action);
        primaryActionLayout = (LinearLayout) findViewById(R.id.layout_main_actions);
        collectCourierLayout = (LinearLayout) findViewById(R.id.layout_collect_courier);
        LinearLayout denyMaxLayout = (LinearLayout) findViewById(R.id.btn_btn_deny_max);
        LinearLayout approveMaxLayout = (LinearLayout) findViewById(R.id.btn_btn_approve_max);
        visitorTypeText = (TextView) findViewById(R.id.txt_visitor_type);
        statusIcon = (ImageView) findViewById(R.id.img_status_approval);
        apartmentText = (TextView) findViewById(R.id.txt_apartment_name);
        societyText = (TextView) findViewById(R.id.txt_society_name);
        visitorNameText = (TextView) findViewById(R.id.txt_visitor_name);
        phoneText = (TextView) findViewById(R.id.txt_mobile_number);
        visitorPhoto = (ImageView) findViewById(R.id.img_visitor_photo);
        visitorTypeIcon = (ImageView) findViewById(R.id.img_visitor_type);
        ImageView closeButton = (ImageView) findViewById(R.id.img_header_close);
        autoApprovalLabel = (TextView) findViewById(R.id.txt_auto_approval_label);
        autoApprovalMessage = (TextView) findViewById(R.id.txt_auto_approval_message);
        autoApprovalCard = (ConstraintLayout) findViewById(R.id.layout_auto_approval_card);
        approvalMessageText = (TextView) findViewById(R.id.txt_approval_message);
        // Closing sets isActive to false so onStop does not start the floating bubble for a card
        // the resident dismissed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRingtone();
                DoorUtilities.getInstance().logEventName("noti_approval_close");
                NotificationActivityForApproval.this.isActive = false;

                // If this is the only activity, go to splash
                if (isTaskRoot() && !isNavigatingHome) {
                    Intent intent = new Intent(NotificationActivityForApproval.this, DoorSplashScreen.class);
                    intent.putExtra("isFromApproval", true);
                    startActivity(intent);
                }

                DisplayEntryBannerFragment bannerFragment = (DisplayEntryBannerFragment)
                        getSupportFragmentManager().findFragmentByTag("BANNER_FRAGMENT");
                if (bannerFragment != null && bannerFragment.isVisible()) {
                    bannerFragment.closePlayers(); // stop players safely only when fragment is visible
                }
                finish();
            }
        });
        statusRow = (LinearLayout) findViewById(R.id.status_row);
        statusRowIcon = (ImageView) findViewById(R.id.status_icon);
        statusRowText = (TextView) findViewById(R.id.text_status);
        callButton = (ImageView) findViewById(R.id.btn_call);
        statusText = (TextView) findViewById(R.id.txt_visitor_status);
        statusCardLayout = (LinearLayout) findViewById(R.id.layout_status_card);
        secondaryLayout = (LinearLayout) findViewById(R.id.layout_ok_action);
        approveMaxLayout.setOnClickListener(this);
        denyMaxLayout.setOnClickListener(this);
        collectCourierLayout.setOnClickListener(this);
        denyLayout.setOnClickListener(this);
        approveLayout.setOnClickListener(this);
    }

    private String identifier = "";

    private boolean isFromWhatsApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are looked up before handleIntent fills them, and the close delay
        // is read before anything can arm the close timer.
        super.onCreate(savedInstanceState);
        // show over the lock screen, turn the screen on and keep it on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DoorUtilities.getInstance().logEventAsync("Approval", "approval_screen_open", new HashMap<String, String>());
        initViews();
        try {
            // Example: a stored "15000" gives a 15 second close delay; a value that does not parse
            // throws, is logged, and leaves 10000.
            closeDelayMillis = Long.parseLong(PreferenceStore.getInstance().getString(this, "approvalCardCloseTime", "10000"));
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        isActive = true;
        // The app controller's initialized flag stays true while this screen lives; onDestroy sets
        // it back to false.
        DoorAppController.getInstance().initialized = true;
        handleIntent();
        // After 30 seconds a fixed set of window flags is cleared; any error is logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationActivityForApproval.this.getWindow().clearFlags(6815873);
                } catch (Exception e) {
                    AppLogger.logError(e);
                }
            }
        }, 30000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent reads getIntent(), which would otherwise still
        // return the first launch intent.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onBackPressed() {
        // Back closes the picture-in-picture card when it is shown, pops the fragment back stack
        // when it has entries, and is ignored otherwise.
        if (isPipVisible()) {
            closeCardView();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // let system handle back
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Any button tap stops the vibration first.
        DoorUtilities.getInstance().cancelVibration();
        switch (v.getId()) {
            case R.id.layout_deny:
            case R.id.btn_btn_deny_max:
                // do the denial stuff here
                DoorUtilities.getInstance().logEventName("noti_approval_decline");
                cancelNotification();
                // The answer is stored in responseType before the request so refreshSession can
                // resend it after a 401.
                this.responseType = "DENIED";
                this.isActive = false;
                // The UI switches to the banner right away without waiting for the server
                // response. A failure other than 401 takes the banner away again.
                sendApprovalUpdate(visitId, "DENIED");
                visitStatus = "denied";
                stopRingtone();
                DoorUtilities.getInstance().logEventAsync("notification_button", "notification_button", new HashMap<String, String>());
                actionButtonsLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                showBannerFragment(visitorNameText.getText().toString(), apartmentText.getText().toString(),
                        societyText.getText().toString(), profilePhotoUrl, visitStatus);
                break;
            case R.id.layout_approve:
            case R.id.btn_btn_approve_max:
                DoorUtilities.getInstance().logEventName("noti_approval_accept");
                cancelNotification();
                // Approval is sent as "RESIDENT", the same value the collect action sends.
                this.responseType = "RESIDENT";
                this.isActive = false;
                sendApprovalUpdate(visitId, "RESIDENT");
                visitStatus = "approved";
                stopRingtone();
                DoorUtilities.getInstance().logEventAsync("notification_button", "notification_button", new HashMap<String, String>());
                actionButtonsLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                showBannerFragment(visitorNameText.getText().toString(), apartmentText.getText().toString(),
                        societyText.getText().toString(), profilePhotoUrl, visitStatus);
                break;
            // Collect sends the answer through sendCollectUpdate and opens the banner with
            // "COLLECT_PARCEL", using the stored field strings instead of the TextViews.
            case R.id.layout_collect_courier:
                DoorUtilities.getInstance().logEventName("noti_approval_collect");
                cancelNotification();
                this.responseType = "RESIDENT";
                this.isActive = false;
                sendCollectUpdate(visitId, "RESIDENT");
                stopRingtone();
                DoorUtilities.getInstance().logEventAsync("notification_button", "notification_button", new HashMap<String, String>());
                actionButtonsLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                showBannerFragment(visitorName, apartmentName,
                        societyName, profilePhotoUrl, "COLLECT_PARCEL");
                break;
        }
    }

    /**
     * Creates the banner only when no fragment tagged "BANNER_FRAGMENT" exists, so a second tap or
     * a later onVerified does not add another. The visitor details go in as arguments, and any
     * exception is logged without showing the banner.
     */
    private void showBannerFragment(String visitorName, String visitorFlat, String visitorSociety, String visitorImage, String
            notificationStatus) {
        if (getSupportFragmentManager().findFragmentByTag("BANNER_FRAGMENT") == null) {
            // Create new instance of banner fragment
            try {
                DisplayEntryBannerFragment bannerFragment = new DisplayEntryBannerFragment(this );
                bannerFragment.setIfNotVideoNavigateToHome(this);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                args.putString("visitorName", visitorName);
                args.putString("visitorFlat", visitorFlat);
                args.putString("visitorSociety", visitorSociety);
                args.putString("notificationStatus", notificationStatus);
                args.putString("visitorImage", visitorImage);
                args.putString("visitJson", visitJson);
                bannerFragment.setArguments(args);

                transaction.setCustomAnimations(com.app.nobrokerhood.R.anim.pull_in_down, com.app.nobrokerhood.R.anim.fade_out);

                // replace puts the fragment into banner_container under the tag that
                // showAnswerNotSent, the close button and onKeyDown look it up by.
                transaction.replace(com.app.nobrokerhood.R.id.banner_container, bannerFragment, "BANNER_FRAGMENT")
                        .commit();
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Stopping the ringtone here covers exits that skipped the buttons, such as the system
        // finishing the activity.
        super.onDestroy();

        try {
            stopRingtone();
            DoorAppController.getInstance().initialized = false;
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * True between onPause and onResume; a delayed close that fires in that window is queued
     * instead of finishing.
     */
    boolean isPaused = false;
    /**
     * The close runnable held back while paused, or null when none is waiting.
     */
    private Runnable pendingClose;

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

        try {
            // unregisterReceiver throws when the receiver is not registered, for example after a
            // failed registration in onResume; the exception is logged.
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Resuming clears isNavigatingHome, so a later close timer can finish the card again.
        isNavigatingHome = false;
        if (pendingClose != null) {
            // A new Handler reposts the queued close with the full delay, counted from this
            // resume.
            new Handler().postDelayed(pendingClose, closeDelayMillis);
            pendingClose = null;
        }
        // Register the screen state receiver
       try {
           screenReceiver = new ScreenStateReceiver();
           intentFilter = new IntentFilter();
           intentFilter.addAction(Intent.ACTION_USER_PRESENT);
           intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
           // On Android O and later the receiver is registered as not exported, so only the system
           // broadcasts in the filter reach it.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               registerReceiver(screenReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
           }else {
               registerReceiver(screenReceiver,intentFilter);
           }

       }catch (Exception e){
           AppLogger.logError(e);
       }
    }

    /**
     * Comes from the intent or the saved notification data; cancelNotification and onVerified use
     * it to remove the system notification.
     */
    private int notificationId;

    @Override
    protected void onStop() {
        super.onStop();
        // Left unanswered (not closed or answered): a bubble over other apps brings the approval back
        if (isActive && !isFinishing() && Settings.canDrawOverlays(this)) {
            try {
                startService(new Intent(this, FloatingButtonService.class).putExtras(getIntent()));
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    /**
     * While the banner is visible, volume keys change the music stream and show the volume panel,
     * and every other key returns false. Without the banner, volume keys silence the ringtone and
     * vibration, back also goes to the superclass, and every key is consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DisplayEntryBannerFragment bannerFragment = (DisplayEntryBannerFragment)
                getSupportFragmentManager().findFragmentByTag("BANNER_FRAGMENT");

        if (bannerFragment != null && bannerFragment.isVisible()) {

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI
                    );
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI
                    );
                    return true;
            }
            return false;
        }


        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            DoorUtilities.getInstance().cancelVibration();
            stopRingtone();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK)
            super.onKeyDown(keyCode, event);
        return true;
    }

    /**
     * Registered in onResume and unregistered in onPause, so it receives user-present and
     * screen-off broadcasts only while this activity is in the foreground; errors are logged.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }
}
