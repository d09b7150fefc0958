/*
 * Runs the onboarding screen: a carousel of intro pages that turns by itself, followed by one of
 * several sign-in paths. onCreate builds the pager from the texts DoorUtilities supplies and reads
 * the target screen and deeplink from the launching intent. Every path that leaves the screen goes
 * through the continue button's handler, and the Get Started button, the Truecaller callback and
 * the next button all end up there. A Truecaller profile is checked by phone, then signed in; a
 * magic link in AppState is signed in from onStart or from an EventBus event. Both sign-ins save
 * user data, then open the locality, home, multi-profile or OTP screen.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.MoreFragmentNew;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.models.OnboardTextModel;
import com.app.nobrokerhood.models.OtpFromResponse;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.SigninResponse;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.app.nobrokerhood.models.UserNameResponse;
import com.app.nobrokerhood.onboarding.MultiProfileActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import util.CacheUtils;
import prefs.PreferenceStore;
import enums.SigninType;

/**
 * Activity that serves as its own click listener for the continue, next and Get Started buttons,
 * so onClick tells them apart by view id.
 */
public class OnBoardingActivity extends BaseActivity implements View.OnClickListener {

    TabLayout tabLayout;
    private Button continueButton;
    private Button nextButton;
    private TextView titleText;
    private TextView subtitleText;
    private Button getStartedButton;
    private TextView tncText;
    private OnBoardingPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Holds null or one of "gotoHomeScreen", "gotoLocalityScreen" or "gotoLoginScreen", taken from
     * the intent extras in onCreate; onClick uses it to decide where the continue button goes.
     */
    String targetScreen;
    /**
     * Deeplink read from the launching intent; it is passed on to the home or sign-in screen, and
     * openHomeScreen adds it even when it is null.
     */
    String deeplink;
    /**
     * Shared by the pager adapter (page count, image URL) and the page-change listener (title and
     * subtitle), so both always follow the same list and index.
     */
    List<OnboardTextModel> onboardTexts = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == 101) finish();
        } else if (requestCode != 123) {
            if (requestCode == 100) {
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_continue:
                // With no target screen the activity just finishes and returns to whatever
                // launched it.
                if (targetScreen != null) {
                    switch (targetScreen) {
                        case "gotoHomeScreen":
                            // Reuses the incoming intent rather than building a new one, so all
                            // its extras are carried over to the home screen; clearing the task
                            // means back will not return here.
                            Intent i = getIntent();
                            i.setClass(OnBoardingActivity.this, HomeActivity.class);
                            if (deeplink != null) {
                                i.putExtra("deeplink", deeplink + "");
                            }
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            break;
                        case "gotoLocalityScreen":
                            Intent intent = new Intent(OnBoardingActivity.this, SelectLocalityActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case "gotoLoginScreen":
                            // The sign-in screen is started for a result and this activity stays
                            // open; onActivityResult closes it only when sign-in returns 101.
                            Intent signInIntent = new Intent(OnBoardingActivity.this, SignInActivity.class);
                            if (deeplink != null) {
                                signInIntent.putExtra("deeplink", deeplink + "");
                            }
                            startActivityForResult(signInIntent, 1001);
                            break;
                    }

                } else {
                    finish();
                }
                break;
            case R.id.next_layout:
                // Example with three pages: from page 0 or 1 the pager moves forward one; on page
                // 2 the continue action runs first and the pager is then reset to page 0.
                int current = viewPager.getCurrentItem();
                // On the last page, continue and wrap back to the first page
                if (current == pagerAdapter.getCount() - 1) {
                    continueButton.performClick();
                    current = 0;
                } else {
                    current = current + 1;
                }
                viewPager.setCurrentItem(current);
                break;
            case R.id.getStartedButton:
                DoorUtilities.getInstance().logEvent("OnBoarding_GetStartedClicked", "OnBoarding_GetStartedClicked");
                // When the Truecaller SDK can be used, the profile request runs in the background
                // and its outcome comes back through trueCallback; otherwise the screen moves on
                // at once, the same as pressing continue.
                if (TruecallerSDK.getInstance().isUsable()) {
                    TruecallerSDK.getInstance().getUserProfile(this);
                } else {
                    continueButton.performClick();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.info("processing_time_noti", "onBoardingActivity oncreate");

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.windowsStatusBarColor));
        // setContentView must run before the findViewById calls below, since they search the
        // layout it inflates.
        setContentView(R.layout.activity_onboarding);
        continueButton = findViewById(R.id.button_continue);
        nextButton = findViewById(R.id.next_layout);
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        getStartedButton = findViewById(R.id.getStartedButton);
        getStartedButton.setOnClickListener(this);
        tncText = findViewById(R.id.tncText);
        String underlineText = "By clicking Get Started, you agree to the \nTerms and Conditions";
        SpannableString spannableString = new SpannableString(underlineText);
        // The text is 63 characters long: 42 for the first sentence, the newline at index 42, and
        // "Terms and Conditions" at indices 43 to 62, so the span from 43 to 63 underlines just
        // those three words.
        spannableString.setSpan(new UnderlineSpan(), 43, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tncText.setText(spannableString);
        tncText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoorUtilities.getInstance().logEvent("OnBoarding_TncClicked", "OnBoarding_TncClicked");
                // Request code 123 is the one that onActivityResult ignores; the URL comes from
                // preferences, and the literal is only the default used when none is stored.
                DoorUtilities.getInstance().openUrlInChrome(OnBoardingActivity.this, 123, PreferenceStore.getInstance().getString(OnBoardingActivity.this, "tnc_url", "https://www.societyapp.example/terms-and-conditions"));
            }
        });
        continueButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        continueButton.setBackground(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.transparent_color, R.color.transparent_color));

        // The list must hold at least one entry, because the title and subtitle below read index 0
        // and get(0) throws on an empty list.
        onboardTexts = DoorUtilities.getInstance().getOnBoardingTexts();

        pagerAdapter = new OnBoardingPagerAdapter();
        viewPager = findViewById(R.id.pager);
        // The adapter reads onboardTexts when the pager asks for its count, so the list has to be
        // set before setAdapter.
        viewPager.setAdapter(pagerAdapter);

        titleText.setText(onboardTexts.get(0).getTitle());
        subtitleText.setText(onboardTexts.get(0).getSubTitle());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Keeps the header text in step with the page shown, whether the user swiped or
                // the timer or next button changed the page.
                titleText.setText(onboardTexts.get(i).getTitle());
                subtitleText.setText(onboardTexts.get(i).getSubTitle());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float arg1, int arg2) {

            }

        });
        tabLayout = findViewById(R.id.tab_layout);
        // Passing true lets the tab dots update automatically when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        // Auto-advance the pages every 3 seconds, wrapping around after the last one
        final Handler handler = new Handler();
        // Example with three pages: index 0 becomes 1 and 1 becomes 2; at index 2 (count minus
        // one) current is set to -1, so the next page is 0. The runnable posts itself again every
        // 3000 ms.
        final Runnable update = new Runnable() {
            public void run() {
                // The handler keeps re-posting this runnable for the life of the process, so this
                // check stops the loop once the activity is destroyed, before the pager is
                // touched.
                if (isDestroyed()) return;
                int current = viewPager.getCurrentItem();
                current = current == pagerAdapter.getCount() - 1 ? -1 : current;

                viewPager.setCurrentItem(current + 1);

                handler.postDelayed(this, 3000);
            }
        };

        handler.postDelayed(update, 3000);
        if (getIntent() != null) {
            // The three target extras are checked in order, so if several are present the home
            // screen wins, then locality, then login.
            if (getIntent().hasExtra("gotoHomeScreen")) {
                targetScreen = "gotoHomeScreen";
                if (getIntent().hasExtra("deeplink")) {
                    this.deeplink = getIntent().getStringExtra("deeplink");
                }
            } else if (getIntent().hasExtra("gotoLocalityScreen")) {
                targetScreen = "gotoLocalityScreen";
            } else if (getIntent().hasExtra("gotoLoginScreen")) {
                targetScreen = "gotoLoginScreen";
            }
            if (getIntent().hasExtra("deeplink")) {
                this.deeplink = getIntent().getStringExtra("deeplink");
            }
            // Default layout for a fresh install: the Get Started button and terms text are
            // visible and the manual continue/next controls are hidden.
            getStartedButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            tncText.setVisibility(View.VISIBLE);
            if (getIntent().hasExtra("bundle_from")) {
                // Opened from MoreFragmentNew, the screen works as a plain tutorial: continue and
                // next are shown, and the terms text is made invisible but still takes up its
                // space.
                if (getIntent().getStringExtra("bundle_from").equals(MoreFragmentNew.class.getSimpleName())) {
                    getStartedButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    tncText.setVisibility(View.INVISIBLE);
                }
            }
        }

        // For the home and locality targets the screen moves on at once, before the SDK is set up
        // below; the login target waits for the user to press continue.
        if (targetScreen != null && !"gotoLoginScreen".equals(targetScreen)) {
            continueButton.performClick();
        }

        // The SDK is set up on every creation with this activity as context and trueCallback as
        // the receiver; getUserProfile in onClick depends on this having run.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(OnBoardingActivity.this, trueCallback)
                .consentMode(128)
                .consentTitleOption(3)
                .ctaTextPrefix(1)
                .footerType(2)
                .sdkOptions(32)
                .buttonShapeOptions(2048)
                .buttonColor(getResources().getColor(R.color.blue))
                .buttonTextColor(Color.WHITE)
                .build();

        TruecallerSDK.init(trueScope);

        AppLogger.info("processing_time_noti", "onBoardingActivity End");
        // Called last, after the SDK is set up and the screen is fully built.
        checkForNotificationPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent event) {
        if (event != null) {
            if (event.getKey() != null) {
                if (event.getKey().equalsIgnoreCase("autoLoginBroadcast")) {
                    if (AppState.INSTANCE.getAutoLoginModel() != null) {
                        loginWithMagicLink();
                    }
                }
            }
        }
    }

    /**
     * Inner class so it can read onboardTexts and use the activity as the Glide context; each page
     * is a card holding one image.
     */
    class OnBoardingPagerAdapter extends PagerAdapter {

        LayoutInflater inflater;

        public OnBoardingPagerAdapter() {

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return onboardTexts != null ? onboardTexts.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent; the view is attached by the explicit addView below and
            // removed again in destroyItem.
            View view = inflater.inflate(R.layout.card_layout, null);
            ImageView imageView = view.findViewById(R.id.imageView);
            String packge = getApplicationContext().getPackageName();
            // Prefer a locally cached animation, fall back to the remote URL
            File file = new File("/data/user/0/" + packge + "/files/" + position + ".gif");
            if (file.exists()) {
                Glide.with(OnBoardingActivity.this).load(file).into(imageView);
            } else {
                Glide.with(OnBoardingActivity.this).load(onboardTexts.get(position).getUrl()).into(imageView);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A magic-link model already stored when the screen becomes visible is used at once;
        // registering with EventBus after that catches models that arrive later.
        if (AppState.INSTANCE.getAutoLoginModel() != null) {
            loginWithMagicLink();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public String getActivityName() {
        return "OnBoardingActivity";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart so the bus does not keep a reference to a
        // stopped activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the outcome of getUserProfile. Only a shared profile carries on to the server
     * check; a failure (after a toast) and a verification request both fall back to the continue
     * button's navigation.
     */
    private final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(TrueProfile trueProfile) {
            AppLogger.log("OnBoardingActivity", "onSuccessProfileShared: " + new Gson().toJson(trueProfile));
            DoorUtilities.getInstance().logEvent("OnBoarding_ContinueClicked", "OnBoarding_ContinueClicked");
            verifyTruecallerProfile(trueProfile);
        }

        @Override
        public void onFailureProfileShared(TrueError trueError) {
            AppLogger.log("OnBoardingActivity", "onFailureProfileShared:" + trueError.getErrorType());
            DoorUtilities.getInstance().logEvent("OnBoarding_TruecallerFailed", "OnBoarding_TruecallerFailed - " + trueError.getErrorType());
            DoorUtilities.getInstance().showToast(getString(R.string.truecaller_failed), OnBoardingActivity.this);
            continueButton.performClick();
        }

        @Override
        public void onVerificationRequired(TrueError trueError) {
            AppLogger.log("OnBoardingActivity", "onVerificationRequired");
            DoorUtilities.getInstance().logEvent("OnBoarding_UseAnotherNumber", "OnBoarding_UseAnotherNumber");
            continueButton.performClick();
        }
    };

    /**
     * Marks the sign-in type as mobile, asks the server whether the phone number is already
     * registered, and then either signs in or opens sign-up with the profile as JSON.
     */
    private void verifyTruecallerProfile(TrueProfile trueProfile) {
        PreferenceStore.getInstance().put(getApplicationContext(), "USER_SIGNIN_PREF", SigninType.MOBILE_SIGNIN.toString());
        String phone = trueProfile.phoneNumber;
        // Keeps the last ten characters, so "+91" followed by ten digits becomes just the ten
        // digits; the number must be at least ten characters long or substring throws.
        phone = phone.substring(phone.length() - 10);
        String finalPhone = phone;
        String usernameValidUrl = ApiUrls.USER_NAME_CHECK.replace("@phone", phone);

        ApiCallback callback = new ApiCallback<UserNameResponse>() {

            @Override
            public void onSuccess(UserNameResponse userNameResponse) {
                // sts 1 means the number is known and goes on to sign in; any other value opens
                // sign-up with the serialized profile so that screen can fill in the user's
                // details.
                if (userNameResponse.getSts() == 1) {
                    loginWithPhone(finalPhone, trueProfile);
                } else {
                    startActivity(new Intent(OnBoardingActivity.this, SignUpActivity.class).putExtra("truecallerProfile", new Gson().toJson(trueProfile)));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed check is only logged, and the user stays on this screen.
                AppLogger.log("OnBoardingActivity", error.getLocalizedMessage());
            }
        };
        ApiRequest apiRequest = new ApiRequest(usernameValidUrl, new HashMap<>(), Request.Method.GET, callback, UserNameResponse.class);
        // The message is passed to ApiRequest together with the fragment manager so it can be
        // shown while the request runs.
        apiRequest.execute("Verifying you...", getSupportFragmentManager());
    }

    private void loginWithPhone(String phone, TrueProfile trueProfile) {

        // Callers here already pass ten digits, so this trim changes nothing for them; it only
        // shortens longer input to its last ten characters.
        if (phone.length() > 10) {
            phone = phone.substring(phone.length() - 10);
        }
        String finalPhone = phone;
        String finalRealPhone = phone;
        ApiCallback<SigninResponse> callback = new ApiCallback<SigninResponse>() {
            @Override
            public void onSuccess(SigninResponse response) {
                if (response != null) {
                    if (response.getData() != null) {
                        if (response.getData().getUser() != null) {
                            if (!TextUtils.isEmpty(response.getData().getUser().getId())) {
                                handleTruecallerSignin(response, finalPhone, trueProfile, response.getData().getUser().getId());
                            } else {
                                handleTruecallerSignin(response, finalPhone, trueProfile, "");
                            }
                        } else {
                            handleTruecallerSignin(response, finalPhone, trueProfile, "");
                        }
                    } else {
                        handleTruecallerSignin(response, finalPhone, trueProfile, "");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.log("OnBoardingActivity", error.getLocalizedMessage());
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("phone", finalRealPhone);
        // The payload, signature and signature algorithm from the shared profile are sent with the
        // phone so the server can check the profile itself.
        params.put("payload", trueProfile.payload);
        params.put("signature", trueProfile.signature);
        params.put("signatureAlgorithm", trueProfile.signatureAlgorithm);
        AppLogger.debug("dev_log", "loginUser params " + params);
        ApiRequest apiRequest = new ApiRequest(ApiUrls.LOGIN, params, Request.Method.POST, callback, SigninResponse.class);
        apiRequest.execute("Logging you in...", getSupportFragmentManager());
    }


    private void openHomeScreen() {
        Intent i = new Intent(OnBoardingActivity.this, HomeActivity.class);
        i.putExtra("deeplink", deeplink);
        startActivity(i);
        finish();
    }


    /**
     * Closes onboarding after starting locality selection, so back does not return to the
     * carousel.
     */
    private void openLocalityScreen() {
        Intent intent = new Intent(OnBoardingActivity.this, SelectLocalityActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToOtpVerification(String phone) {
        startOtpVerification(phone, false);
    }

    private void startOtpVerification(String phone, boolean setOtpBundle) {
        AppLogger.debug("dev_log", "goToOtpVerification phone " + phone);
        // Stores the phone, with any "+91 " prefix and outer spaces removed, under the
        // "user_email" key that the sign-in paths also use for the username.
        PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_email", phone.trim().replace("+91 ", ""));
        AppLogger.debug("dev_log", "username " + PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "user_email", ""));
        Intent intent = new Intent(OnBoardingActivity.this, OTPVerificationActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("generateOtp", true);
        if (setOtpBundle) {
            // Set only on the magic-link path, so the OTP screen can tell that flow apart from a
            // plain sign-in.
            intent.putExtra("bundle_key", true);
        }
        startActivity(intent);
    }

    /**
     * Completes a Truecaller sign-in: it stores the session details, clears the magic-link model,
     * and sends the user to multi-profile selection, to OTP verification, or through a user-data
     * save to locality or home.
     */
    private void handleTruecallerSignin(SigninResponse response, String username, TrueProfile trueProfile, String userId) {
        // Status 1 is success and 0 is failure with a message; any other status leaves the user on
        // this screen with no feedback.
        if (response.getSts() == 1) {
            DoorUtilities.getInstance().logEventAsync("Login", "UserLoggedIn-password", new HashMap<>());
            if (response.getData() != null && response.getData().getUser() != null) {
                PreferenceStore.getInstance().putBoolean(this, "userVerifiedPref", response.getData().getUser().isUserVerified());
            }
            DoorUtilities.getInstance().registerGcm();
            PreferenceStore.getInstance().put(this, "passcode_pref", response.getData() != null ? response.getData().getCode() : null);
            // Clearing the model stops onStart or a later event from running the magic-link
            // sign-in again.
            AppState.INSTANCE.setAutoLoginModel(null);
            // Data or a user missing from the reply counts as verified; the OTP branch is reached
            // only when both exist and the phone is unverified, so its chained getters there have
            // non-null data and user.
            if (response.getData() == null || response.getData().getUser() == null || response.getData().getUser().isPhoneVerified()) {
                // The picker is opened only when the reply flags multiple profiles and the list
                // holds more than one entry; a single profile goes through the normal save
                // instead.
                if (response.getData() != null && response.getData().getHasMultipleProfile() && response.getData().getMultipleProfileData() != null && response.getData().getMultipleProfileData().size() > 1) {
                    Intent intent = new Intent(OnBoardingActivity.this, MultiProfileActivity.class);
                    intent.putExtra("username", username);
                    if (trueProfile != null) {
                        intent.putExtra("trueProfile", new Gson().toJson(trueProfile));
                    }
                    intent.putExtra("fromTrueProfile", true);
                    intent.putExtra("responseCode", response.getData().getCode());
                    if (!TextUtils.isEmpty(response.getData().getTitleText()))
                        intent.putExtra(MultiProfileActivity.Companion.getTitleKey(), response.getData().getTitleText());
                    intent.putParcelableArrayListExtra(MultiProfileActivity.Companion.getProfilesKey(), response.getData().getMultipleProfileData());
                    // Starting a new task clears the back stack, which closes this activity
                    // without a finish call.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                } else {
                    // Runs once user data has been saved: it stores the username, server code and
                    // profile, then checks the cached user data. It routes to locality selection
                    // when there are no apartments and to home otherwise.
                    SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            if (!TextUtils.isEmpty(username))
                                PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_email", username);
                            if (response.getData() != null && !TextUtils.isEmpty(response.getData().getCode()))
                                PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_password", response.getData().getCode());
                            if (trueProfile != null)
                                PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "truecaller_data", new Gson().toJson(trueProfile));
                            UserDataWrapper userData = CacheUtils.INSTANCE.get(getApplicationContext(), "user_data", UserDataWrapper.class);
                            // the user's data could not be fetched and none is kept from before
                            if (userData == null || userData.getData() == null) {
                                DoorUtilities.getInstance().showToast(getString(R.string.error_try_again), OnBoardingActivity.this);
                                return;
                            }
                            List<ResidentApartment> apartments = userData.getData().getApartments();
                            if (apartments == null || apartments.isEmpty()) {
                                openLocalityScreen();
                            } else {
                                openHomeScreen();
                            }
                        }
                    };
                    // With a known user id the user's data is fetched and saved by id; without one
                    // the general saveUserData call is made instead. Either way the helper above
                    // is handed over.
                    if (!TextUtils.isEmpty(userId)) {
                        DoorUtilities.getInstance().fetchAndSaveUserData(this, saveUserDataHelper, userId);
                    } else {
                        DoorUtilities.getInstance().saveUserData(this, saveUserDataHelper);
                    }
                }
            } else {
                goToOtpVerification(response.getData().getUser().getPerson().getPhone());
            }

        } else if (response.getSts() == 0) {
            // The server signals a new user through this exact message text (any letter case),
            // which opens sign-up without profile data.
            if (response.getMsg() != null && response.getMsg().equalsIgnoreCase("Signup Needed")) {
                startActivity(new Intent(OnBoardingActivity.this, SignUpActivity.class));
            } else if (response.getMsg() != null && !response.getMsg().isEmpty()) {
                DoorUtilities.getInstance().showToast(response.getMsg(), OnBoardingActivity.this);
            } else {
                DoorUtilities.getInstance().showToast("Email/Phone or password is not valid.", OnBoardingActivity.this);
            }
        }
    }

    /**
     * Same flow as handleTruecallerSignin for username/password and magic-link sign-ins, with one
     * difference: when OTPVerification is true it goes to OTP verification even if the phone is
     * already verified.
     */
    private void handlePasswordSignin(SigninResponse response, String username, String password, String accessToken, boolean OTPVerification) {
        if (response.getSts() == 1) {
            DoorUtilities.getInstance().logEventAsync("Login", "UserLoggedIn-password", new HashMap<>());
            if (response.getData() != null && response.getData().getUser() != null) {
                PreferenceStore.getInstance().putBoolean(this, "userVerifiedPref", response.getData().getUser().isUserVerified());
            }
            DoorUtilities.getInstance().registerGcm();
            PreferenceStore.getInstance().put(this, "passcode_pref", response.getData() != null ? response.getData().getCode() : null);
            AppState.INSTANCE.setAutoLoginModel(null);
            if ((response.getData() == null || response.getData().getUser() == null || response.getData().getUser().isPhoneVerified()) && !OTPVerification) {
                if (response.getData() != null && response.getData().getHasMultipleProfile() && response.getData().getMultipleProfileData() != null && response.getData().getMultipleProfileData().size() > 1) {
                    Intent intent = new Intent(OnBoardingActivity.this, MultiProfileActivity.class);
                    // These extras let the multi-profile screen repeat the sign-in with the chosen
                    // profile, using the same username, password and access token.
                    intent.putExtra("fromLogin", true);
                    intent.putExtra("username", username);
                    // Guarded only on the user, so a user without a person object would throw
                    // here.
                    intent.putExtra("email", response.getData().getUser() != null ? response.getData().getUser().getPerson().getEmail() : null);
                    intent.putExtra("passcode", response.getData().getCode());
                    intent.putExtra("password", password);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("fromMagicLink", true);
                    if (!TextUtils.isEmpty(response.getData().getTitleText()))
                        intent.putExtra(MultiProfileActivity.Companion.getTitleKey(), response.getData().getTitleText());
                    intent.putParcelableArrayListExtra(MultiProfileActivity.Companion.getProfilesKey(), response.getData().getMultipleProfileData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }
                SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                    @Override
                    public void codeToExecute() {
                        // Falls back to the reply's email when no username was given, and to the
                        // server code when no password was given, so both preference keys always
                        // get a value.
                        if (!TextUtils.isEmpty(username))
                            PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_email", username);
                        else
                            PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_email", response.getData().getUser().getPerson().getEmail());
                        if (!TextUtils.isEmpty(password))
                            PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_password", password);
                        else
                            PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "user_password", response.getData().getCode());
                        // The access token is stored only when one was supplied; loginWithPassword
                        // always passes an empty string, so it is skipped on that path.
                        if (!TextUtils.isEmpty(accessToken))
                            PreferenceStore.getInstance().put(DoorAppController.getInstance().getApplicationContext(), "accessToken", accessToken);
                        UserDataWrapper userData = CacheUtils.INSTANCE.get(getApplicationContext(), "user_data", UserDataWrapper.class);
                        // the user's data could not be fetched and none is kept from before
                        if (userData == null || userData.getData() == null) {
                            DoorUtilities.getInstance().showToast(getString(R.string.error_try_again), OnBoardingActivity.this);
                            return;
                        }
                        List<ResidentApartment> apartments = userData.getData().getApartments();
                        if (apartments == null || apartments.isEmpty()) {
                            openLocalityScreen();
                        } else {
                            openHomeScreen();
                        }
                    }
                };
                // Uses the user id from the reply when there is one, otherwise the general
                // saveUserData call; either way the helper above runs the routing.
                if (response.getData() != null && response.getData().getUser() != null && !TextUtils.isEmpty(response.getData().getUser().getId())) {
                    DoorUtilities.getInstance().fetchAndSaveUserData(this, saveUserDataHelper, response.getData().getUser().getId());
                } else {
                    DoorUtilities.getInstance().saveUserData(this, saveUserDataHelper);
                }
            } else {
                // a reply without its user is verified on the phone this login was made with
                goToOtpVerification(response.getData() != null && response.getData().getUser() != null ? response.getData().getUser().getPerson().getPhone() : username);
            }

        } else if (response.getSts() == 0) {
            // A null message fails this comparison safely; the literal must match the server's
            // text, apart from letter case, for sign-up to open.
            if ("No User found for the given email/phone".equalsIgnoreCase(response.getMsg())) {
                DoorUtilities.getInstance().logEvent("SignIn_NoUserFound", "SignIn_NoUserFound");
                startActivity(new Intent(OnBoardingActivity.this, SignUpActivity.class));
            } else if (response.getMsg() != null && !response.getMsg().isEmpty()) {
                DoorUtilities.getInstance().showToast(response.getMsg(), OnBoardingActivity.this);
            } else {
                DoorUtilities.getInstance().showToast("Email/Phone or password is not valid.", OnBoardingActivity.this);
            }
        }
    }

    /**
     * Posts the username and password to the multi-profile login endpoint and passes the reply to
     * handlePasswordSignin together with the caller's OTP flag.
     */
    private void loginWithPassword(String username, String password, boolean OTPVerification) {
        AppLogger.debug("dev_log", "loginUser");
        ApiCallback callback = new ApiCallback<SigninResponse>() {

            @Override
            public void onSuccess(SigninResponse response) {
                // The sign-in type is stored for every reply, including a null one, before the
                // reply is checked.
                PreferenceStore.getInstance().put(OnBoardingActivity.this.getApplicationContext(), "USER_SIGNIN_PREF", SigninType.MOBILE_SIGNIN.toString());
                if (response != null) {
                    handlePasswordSignin(response, username, password, "", OTPVerification);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Map<String, String> params = new HashMap<>();
        // A "+91 " prefix (with its trailing space) is removed, so "+91 " followed by ten digits
        // is sent as the ten digits; other prefixes are sent unchanged.
        params.put("username", username.trim().replace("+91 ", ""));
        params.put("password", password);
        // Only the parameter names are logged so the password stays out of the logs
        AppLogger.debug("dev_log", "loginUser params " + params.keySet());
        // Built from BASE_URL rather than a constant in ApiUrls, so a change to the endpoint path
        // has to be made here.
        String url = ApiUrls.BASE_URL + "multiprofile/login";
        ApiRequest apiRequest = new ApiRequest(url, params, Request.Method.POST, callback, SigninResponse.class);
        apiRequest.execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Signs in from a magic link stored in AppState; it does nothing unless the model and both of
     * its first two parameters are set. It is reached from onStart and from the autoLoginBroadcast
     * event.
     */
    private void loginWithMagicLink() {
        if (AppState.INSTANCE.getAutoLoginModel() != null && AppState.INSTANCE.getAutoLoginModel().getParam1() != null && AppState.INSTANCE.getAutoLoginModel().getParam2() != null) {
            ApiCallback callback = new ApiCallback<OtpFromResponse>() {
                @Override
                public void onSuccess(OtpFromResponse response) {
                    // The catch logs any exception thrown while the reply is being read, and the
                    // user then stays on this screen.
                    try {
                        if (response.getSts() == 1) {
                            // Status 1 either opens OTP entry, marked as the magic-link flow, or
                            // signs in straight away with the reply's phone as username and its
                            // otp as password.
                            if (response.getData() != null && response.getData().isOTPVerification()) {
                                startOtpVerification(response.getData().getPhone(), true);
                            } else {
                                loginWithPassword(response.getData().getPhone(), response.getData().getOtp(), response.getData().isOTPVerification());
                            }
                        } else if (response.getSts() == 0 && response.getMsg() != null && response.getMsg().length() > 0) {
                            DoorUtilities.getInstance().showToast(response.getMsg(), OnBoardingActivity.this);
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }

                }

                @Override
                public void onError(VolleyError error) {

                }
            };

            Map<String, String> params = new HashMap<>();
            // Every "sc=" is removed from the first parameter, so "sc=abc" is sent as "abc"; the
            // pattern has no regex special characters, so replaceAll treats it as plain text.
            params.put("sc1", AppState.INSTANCE.getAutoLoginModel().getParam1().replaceAll("sc=", ""));
            params.put("sc2", AppState.INSTANCE.getAutoLoginModel().getParam2());
            // The third parameter is optional and is sent only when the model has one.
            if (AppState.INSTANCE.getAutoLoginModel().getParam3() != null) {
                params.put("sc3", AppState.INSTANCE.getAutoLoginModel().getParam3());
            }
            ApiRequest apiRequest = new ApiRequest(ApiUrls.MAGIC_LINK, params, Request.Method.POST, callback, OtpFromResponse.class);
            apiRequest.execute("Please wait...", getSupportFragmentManager());
            // The event is logged after the request is started, and only when the guard above lets
            // the request go out.
            DoorUtilities.getInstance().logEvent("MagicLink", "MagicLink");
        }
    }

}
