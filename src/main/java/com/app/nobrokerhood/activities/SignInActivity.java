/*
 * Runs the sign-in screen, where the user types an email or a phone number and the screen picks a
 * path. An email goes with its password to the login endpoint. A valid phone number is looked up
 * through UserNameCallback. The OTP controls request an SMS code, and a Truecaller verification
 * callback ends in an access-token login. Password and token logins both pass their SigninResponse
 * to handleLoginResponse, which stores credentials in PreferenceStore, loads user data and routes
 * to OTP verification, profile choice, home or locality selection. The auto-login model in
 * AppState is checked from onStart, onResume and EventBus events, and isActive with timeoutHandler
 * turns a stalled missed-call check into an SMS OTP request.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.signin.SignInViewmodel;
import app.util2.AppLogger;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;
import app.util2.ObjectStore;
import prefs.PreferenceStore;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.models.OtpFromResponse;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.SigninResponse;
import com.app.nobrokerhood.models.TruecallerUser;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.app.nobrokerhood.models.UserNameResponse;
import com.app.nobrokerhood.onboarding.MultiProfileActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.truecaller.android.sdk.TrueException;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.clients.VerificationCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import enums.SigninType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.truecaller.android.sdk.clients.VerificationDataBundle;

/**
 * The activity itself is the click listener for most of its views, and onClick switches on the
 * view id to decide what a tap does.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    private TextView signUpText;
    private TextView forgotPasswordText;
    private TextView sendOtpText;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private Button signInButton;
    private AppCompatCheckBox useOtpCheckBox;
    private TextView subtitleText;
    private TextView hintText;
    private ConstraintLayout loadingLayout;
    private ImageView animatedIcon;
    private CountryCodePicker countryCodePicker;
    private TextView truecallerText;
    private TextView termsText;

    private ImageView showPasswordIcon;
    private ImageView hidePasswordIcon;
    /**
     * Only its progress LiveData is used here: onCreate observes it, and the missed-call-received
     * branch sets it to true.
     */
    SignInViewmodel signInViewModel;
    /**
     * Created in onCreate, shown only through showProgress, and dismissed with
     * dismissAllowingStateLoss from the verification callbacks, so a dismissal after
     * onSaveInstanceState does not throw.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Set true in onResume and false in onPause. timeoutRunnable acts only while this is true, so
     * a timeout that fires while the screen is paused is consumed without requesting an OTP.
     */
    private boolean isActive = true;
    /**
     * Recomputed from scratch on each validateInputs call; it reflects only the username check,
     * not the password.
     */
    private boolean isInputValid = false;
    /**
     * Taken from the launching intent's "deeplink" extra and forwarded to HomeActivity by
     * openHome; stays null when the extra is absent.
     */
    private String deeplinkUrl;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity, which lets timeoutRunnable touch views.
     */
    private Handler timeoutHandler = new Handler();

    /**
     * Posted by startMissedCallTimeout after a missed call is initiated and removed when the call
     * arrives. The OTP-initiated and failure callbacks remove it and then run it at once, so each
     * of these paths falls back to requestOtp only while the screen is active.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.log("SignInActivity", "timeout runnable: ");
            if (isActive) {
                loadingLayout.setVisibility(View.GONE);
                requestOtp();
                DoorUtilities.getInstance().logEvent("SignIn_OtpFlow", "SignIn_OtpFlow");
            }
        }
    };

    // Accessors for the user-name lookup callback and its permission actions
    static CountryCodePicker getCountryCodePicker(SignInActivity activity) {
        return activity.countryCodePicker;
    }

    static Runnable getTimeoutRunnable(SignInActivity activity) {
        return activity.timeoutRunnable;
    }

    @Override
    public String getActivityName() {
        return SignInActivity.class.getSimpleName();
    }

    /**
     * Returns true only when Play services report SUCCESS, and only then records
     * "play_service_available". A user-recoverable error shows the library's non-cancelable error
     * dialog; any other error code shows a toast. onCreate ignores the return value.
     */
    private boolean checkPlayServices() {
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog alertDialog =
                        GooglePlayServicesUtil.getErrorDialog(
                                resultCode,
                                this,
                                9000);
                if (alertDialog != null) {
                    // Non-cancelable, so the dialog cannot be dismissed with back or an outside
                    // tap and is closed only by its own action.
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    alertDialog.setOnDismissListener(
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Only SERVICE_INVALID closes the screen on dismissal; other
                                    // recoverable codes leave sign-in usable.
                                    if (ConnectionResult.SERVICE_INVALID == resultCode) {
                                        finish();
                                    }
                                }
                            });
                    return false;
                }

            } else {
                Toast.makeText(DoorAppController.getInstance().getApplicationContext(), "This device is not supported", Toast.LENGTH_SHORT)
                        .show();
            }
            return false;
        } else {
            // The flag is only ever written true here; a failed check leaves any earlier stored
            // value unchanged.
            PreferenceStore.getInstance().putBoolean(this.getApplicationContext(), "play_service_available", true);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInViewModel = new ViewModelProvider(this).get(SignInViewmodel.class);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.body_bg));
        setContentView(R.layout.activity_signin);
        // initViews must run before setupListeners, because the listeners are attached to the
        // fields that initViews fills from the layout.
        initViews();
        setupListeners();
        checkPlayServices();
        if (getIntent() != null && getIntent().hasExtra("deeplink")) {
            deeplinkUrl = getIntent().getStringExtra("deeplink");
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        // The observer only ever shows the dialog; showProgress ignores false, so hiding is left
        // to the callbacks that dismiss it.
        signInViewModel.getShowProgressDialog().observe(this, visible -> showProgress(visible));
    }

    /**
     * Forwards the stored deeplink, reports result 101 to the caller just as openLocalitySelection
     * does, and closes sign-in so back does not return here.
     */
    private void openHome() {
        Intent i = new Intent(SignInActivity.this, HomeActivity.class);
        i.putExtra("deeplink", deeplinkUrl);
        startActivity(i);
        setResult(101);
        finish();
    }

    private void openLocalitySelection() {
        startActivity(new Intent(SignInActivity.this, SelectLocalityActivity.class));
        setResult(101);
        finish();
    }

    /**
     * Saves the trimmed number with the "+91 " prefix removed as "user_email", for example "+91
     * 1234567890" becomes "1234567890", but hands the untouched number to the OTP screen with
     * generateOtp set. This activity is not finished, so back returns to it.
     */
    private void goToOtpVerification(final String phone) {
        AppLogger.debugLog("jdoe", "goToOtpVerification phone " + phone);
        PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_email", phone.trim().replace("+91 ", ""));
        AppLogger.debugLog("jdoe", "username " + PreferenceStore.getInstance().getString(DoorAppController.getInstance().getApplicationContext(), "user_email", ""));
        Intent i = new Intent(SignInActivity.this, OTPVerificationActivity.class);
        i.putExtra("phone", phone);
        i.putExtra("generateOtp", true);
        startActivity(i);
    }

    /**
     * sts 1 means success and sts 0 means failure; any other status does nothing. Password login
     * passes an empty accessToken and token login passes an empty password, and those empty values
     * decide which credentials the save step writes.
     */
    private void handleLoginResponse(final SigninResponse signinResponse, final String username, final String password, final String accessToken) {
        if (signinResponse.getSts() == 1) {
            DoorUtilities.getInstance().logEventAsync("Login", "UserLoggedIn-" + "password", new HashMap<>());
            if (signinResponse.getData() != null && signinResponse.getData().getUser() != null) {
                // The verified flag is written only when the response carries a user object, so an
                // earlier value stays when it is missing.
                PreferenceStore.getInstance().putBoolean(SignInActivity.this, "userVerifiedPref", signinResponse.getData().getUser().isUserVerified());
            }
            DoorUtilities.getInstance().registerGcm();
            // Writes null when the response has no data, replacing any earlier passcode.
            PreferenceStore.getInstance().putString(SignInActivity.this, "passcode_pref", signinResponse.getData() != null ? signinResponse.getData().getCode() : null);
            // Clears the auto-login model so that onStart, onResume and the EventBus handler stop
            // calling autoLogin after this login.
            AppState.INSTANCE.setAutoLoginModel(null);
            // An unverified phone takes priority: the user is sent to OTP verification before any
            // profile choice or user-data loading.
            if (signinResponse.getData() != null && signinResponse.getData().getUser() != null && !signinResponse.getData().getUser().isPhoneVerified()) {
                goToOtpVerification(signinResponse.getData().getUser().getPerson().getPhone());
            } else {
                // Both the multiple-profile flag and more than one entry are needed. For example,
                // hasMultipleProfile true with a single profile in the list falls through to the
                // normal save-and-route path.
                if (signinResponse.getData() != null && signinResponse.getData().getHasMultipleProfile() && signinResponse.getData().getMultipleProfileData() != null && signinResponse.getData().getMultipleProfileData().size() > 1) {
                    Intent intent = new Intent(SignInActivity.this, MultiProfileActivity.class);
                    intent.putExtra("fromLogin", true);
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("otpSignIn", false);
                    intent.putExtra(MultiProfileActivity.Companion.getTitleKey(), signinResponse.getData().getTitleText());
                    intent.putParcelableArrayListExtra(MultiProfileActivity.Companion.getProfilesKey(), signinResponse.getData().getMultipleProfileData());

                    // CLEAR_TASK with NEW_TASK removes this activity along with the rest of the
                    // task, so no finish() is needed, and the return skips the user-data step.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                // Runs after user data has been fetched or saved, stores the login credentials,
                // then picks the next screen from the stored user data.
                SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                    @Override
                    public void codeToExecute() {
                        // Falls back to whatever is in the username field when the passed username
                        // is empty.
                        if (!TextUtils.isEmpty(username)) {
                            PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_email", username);
                        } else {
                            PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_email", usernameInput.getText().toString());
                        }
                        // For token logins the password is empty, so the response code is stored
                        // as "user_password" instead, but only when the response has data.
                        if (!TextUtils.isEmpty(password)) {
                            PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_password", password);
                        } else if (signinResponse.getData() != null) {
                            PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_password", signinResponse.getData().getCode());
                        }
                        // Password logins pass an empty token, so an earlier stored access token
                        // is kept rather than cleared.
                        if (!TextUtils.isEmpty(accessToken)) {
                            PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "accessToken", accessToken);
                        }
                        UserDataWrapper userData = ObjectStore.INSTANCE.getObject(getApplicationContext(), "user_data", UserDataWrapper.class);
                        // the user's data could not be fetched and none is kept from before
                        if (userData == null || userData.getData() == null) {
                            DoorUtilities.getInstance().showToast(getString(R.string.error_try_again), SignInActivity.this);
                            return;
                        }
                        List<ResidentApartment> apartments = userData.getData().getApartments();
                        // At least one apartment leads home; a null or empty list leads to
                        // locality selection.
                        if (apartments != null && apartments.size() > 0) {
                            openHome();
                        } else {
                            openLocalitySelection();
                        }
                    }
                };
                // With a non-empty user id the data is fetched for that id; otherwise saveUserData
                // is called without one. Either way saveUserDataHelper decides the next screen.
                if (signinResponse.getData() != null && signinResponse.getData().getUser() != null && !TextUtils.isEmpty(signinResponse.getData().getUser().getId())) {
                    DoorUtilities.getInstance().fetchAndSaveUserData(this, saveUserDataHelper, signinResponse.getData().getUser().getId());
                } else {
                    DoorUtilities.getInstance().saveUserData(this, saveUserDataHelper);
                }

            }
        } else if (signinResponse.getSts() == 0) {
            // Case-insensitive match; the password is cleared and a tap on the sign-up text is
            // simulated, which opens SignUpActivity through onClick.
            if (signinResponse.getMsg() != null && signinResponse.getMsg().equalsIgnoreCase("Signup Needed")) {
                passwordInput.setText("");
                signUpText.performClick();
            } else if ("No User found for the given email/phone".equalsIgnoreCase(signinResponse.getMsg())) {
                DoorUtilities.getInstance().logEvent("SignIn_NoUserFound", "SignIn_NoUserFound");
                startActivity(new Intent(SignInActivity.this, SignUpActivity.class).putExtra("email", usernameInput.getText().toString()));
            } else if (signinResponse.getMsg() != null && !signinResponse.getMsg().isEmpty()) {
                DoorUtilities.getInstance().showToast(signinResponse.getMsg(), SignInActivity.this);
            } else {
                DoorUtilities.getInstance().showToast("Email/Phone or password is not valid.", SignInActivity.this);
            }
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        useOtpCheckBox.setOnClickListener(this);
        sendOtpText.setOnClickListener(this);
        truecallerText.setOnClickListener(this);
        // Switches the form between modes on every edit: empty input hides all password controls
        // and the country picker, all-digit input shows the picker and hides the password field,
        // and any other text shows the password field, the forgot link and the show icon.
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobileOremail = s.toString();
                // The 50-character cap is reapplied on every edit; validateInputs sets the same
                // filter.
                usernameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                if (mobileOremail.length() == 0) {
                    passwordLayout.setVisibility(View.GONE);
                    forgotPasswordText.setVisibility(View.GONE);
                    useOtpCheckBox.setVisibility(View.GONE);
                    showPasswordIcon.setVisibility(View.GONE);
                    hidePasswordIcon.setVisibility(View.GONE);
                    countryCodePicker.setVisibility(View.GONE);
                } else {
                    // A numeric entry is treated as a phone number, so the password controls are
                    // hidden and the country picker is shown.
                    if (DoorUtilities.getInstance().isNumericString(mobileOremail)) {
                        passwordLayout.setVisibility(View.GONE);
                        forgotPasswordText.setVisibility(View.GONE);
                        useOtpCheckBox.setVisibility(View.GONE);
                        showPasswordIcon.setVisibility(View.GONE);
                        countryCodePicker.setVisibility(View.VISIBLE);
                        DoorUtilities.getInstance().setupPhoneInput(usernameInput, countryCodePicker, countryCodePicker.getSelectedCountryCode());
                    } else {
                        countryCodePicker.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.VISIBLE);
                        forgotPasswordText.setVisibility(View.VISIBLE);
                        useOtpCheckBox.setVisibility(View.GONE);
                        showPasswordIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the blank-password error that validateInputs sets as soon as the password
                // is edited.
                passwordLayout.setErrorEnabled(false);
            }
        });
        // The two icons swap on each tap so that only one is visible: show switches to plain text
        // with HideReturnsTransformationMethod, and hide masks again with
        // PasswordTransformationMethod.
        showPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
        hidePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.VISIBLE);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }


    /**
     * Shows the dialog only when it is neither visible nor added, so a repeated true does not add
     * the same fragment twice; false is ignored.
     */
    private void showProgress(Boolean show) {
        if (show) {
            if (progressDialog != null && !progressDialog.isVisible() && !progressDialog.isAdded()) {
                progressDialog.show(getSupportFragmentManager(), SignInActivity.class.getSimpleName());
            }
        }
    }

    /**
     * Posts the credentials to the multiprofile login endpoint. A null response is ignored and
     * errors get no handling in this callback, so nothing changes on screen beyond what ApiRequest
     * does with the message and fragment manager it is given.
     */
    private void loginUser(final String username, final String password) {
        AppLogger.debugLog("jdoe", "loginUser");
        Map<String, String> params = new HashMap<>();
        // Trims and strips the "+91 " prefix, so "+91 1234567890" is sent as "1234567890"; email
        // addresses pass through unchanged.
        params.put("username", username.trim().replace("+91 ", ""));
        params.put("password", password);
        ApiCallback<SigninResponse> apiCallback = new ApiCallback<SigninResponse>() {
            @Override
            public void onSuccess(SigninResponse signinResponse) {
                if (signinResponse != null) {
                    // The empty token keeps handleLoginResponse from overwriting a stored access
                    // token.
                    handleLoginResponse(signinResponse, username, password, "");
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        };
        AppLogger.debugLog("jdoe", "loginUser params " + params.keySet());
        new ApiRequest<>(ApiUrls.BASE_URL + "multiprofile/login", params, Request.Method.POST, apiCallback, SigninResponse.class).execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Does nothing unless the AppState model has both param1 and param2. Otherwise it posts them
     * as sc1 and sc2 (sc3 only when param3 is set), and on status 1 logs in through loginUser with
     * the returned phone as username and the returned OTP as password.
     */
    private void autoLogin() {
        AppState appState = AppState.INSTANCE;
        if (appState.getAutoLoginModel() == null || appState.getAutoLoginModel().getParam1() == null || appState.getAutoLoginModel().getParam2() == null) {
            return;
        }
        ApiCallback<OtpFromResponse> autoSignCallback = new ApiCallback<OtpFromResponse>() {
            @Override
            public void onSuccess(OtpFromResponse otpFromMobileResponse) {
                // Any exception from reading the response, such as missing data, is logged rather
                // than allowed to crash the callback.
                try {
                    if (otpFromMobileResponse.getSts() == 1) {
                        loginUser(otpFromMobileResponse.getData().getPhone(), otpFromMobileResponse.getData().getOtp());
                    } else if (otpFromMobileResponse.getSts() == 0) {
                        if (otpFromMobileResponse.getMsg() != null && otpFromMobileResponse.getMsg().length() > 0) {
                            DoorUtilities.getInstance().showToast(otpFromMobileResponse.getMsg(), SignInActivity.this);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        // replaceAll takes a regex, but "sc=" has no special characters, so every literal
        // occurrence is removed; "sc=abc" is sent as "abc".
        params.put("sc1", appState.getAutoLoginModel().getParam1().replaceAll("sc=", ""));
        params.put("sc2", appState.getAutoLoginModel().getParam2());
        if (appState.getAutoLoginModel().getParam3() != null) {
            params.put("sc3", appState.getAutoLoginModel().getParam3());
        }
        new ApiRequest<>(ApiUrls.AUTO_LOGIN_URL, params, Request.Method.POST, autoSignCallback, OtpFromResponse.class).execute("Please wait...", getSupportFragmentManager());
    }

    /**
     * Builds the number from the field and the picker's country code and requests an OTP with a
     * GET. On status 1 it saves the formatted number as "user_email" and opens OTP verification;
     * on any other status it shows the server message. The checkbox is unchecked in both cases.
     */
    private void requestOtp() {
        AppLogger.debugLog("jdoe", "requestOTP");
        String phone = usernameInput.getText().toString();
        final String formattedPhone = DoorUtilities.getInstance().formatPhoneNumber(phone, countryCodePicker.getSelectedCountryCode());
        ApiCallback<OtpFromResponse> otpCallBack = new ApiCallback<OtpFromResponse>() {
            @Override
            public void onSuccess(OtpFromResponse otpFromMobileResponse) {
                AppLogger.debugLog("jdoe", "requestOTP onSuccess -- " + otpFromMobileResponse.getSts() + ", " + otpFromMobileResponse.getMsg() + " , " + otpFromMobileResponse.getData());
                if (otpFromMobileResponse.getSts() == 1) {
                    // Unchecking lets a later tap on the checkbox trigger a new request, because
                    // onClick acts only when it becomes checked.
                    useOtpCheckBox.setChecked(false);
                    PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_email", formattedPhone);
                    Intent i = new Intent(SignInActivity.this, OTPVerificationActivity.class);
                    i.putExtra("bundle_key", true);
                    i.putExtra("phone", formattedPhone);
                    SignInActivity.this.startActivity(i);
                    // The Crashlytics user id and "email" key use the raw typed text, not the
                    // formatted number sent to the server.
                    FirebaseCrashlytics.getInstance().setUserId(usernameInput.getText().toString().trim());
                    FirebaseCrashlytics.getInstance().setCustomKey("email", usernameInput.getText().toString().trim());
                } else {
                    useOtpCheckBox.setChecked(false);
                    DoorUtilities.getInstance().showToast(otpFromMobileResponse.getMsg(), SignInActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        // Uri.encode percent-encodes characters such as "+" or spaces in the formatted number so
        // they survive the query string; a "+" becomes "%2B".
        String url = ApiUrls.REQUEST_OTP_URL + "?phone=" + Uri.encode(formattedPhone);
        new ApiRequest<>(url, null, Request.Method.GET, otpCallBack, OtpFromResponse.class).execute("Please wait...", getSupportFragmentManager());
    }

    private void validateUser(String username) {
        UserNameCallback userNameCallback = new UserNameCallback(this, username);
        new ApiRequest<>(ApiUrls.USER_LOOKUP_URL.replace("@phone", username), new HashMap<>(), Request.Method.GET, userNameCallback, UserNameResponse.class).execute("Verifying you...", getSupportFragmentManager());
    }

    /**
     * Sends the number and the Truecaller access token to the token-login endpoint and hands a
     * non-null answer to handleLoginResponse; errors are only logged.
     */
    private void loginWithAccessToken(final String phone, final String accessToken) {
        String numToSend = phone;
        // Only the last 10 digits of the number are sent
        if(numToSend.length()>10){
            // For example, "+911234567890" has 13 characters and becomes "1234567890"; numbers of
            // 10 characters or fewer are sent unchanged.
            numToSend = numToSend.substring(numToSend.length()-10);
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", numToSend);
        params.put("accessToken", accessToken);
        // The copy is needed because the anonymous callback can capture only effectively final
        // locals, and numToSend is reassigned above.
        String finalNumToSend = numToSend;
        ApiCallback<SigninResponse> apiCallback = new ApiCallback<SigninResponse>() {
            @Override
            public void onSuccess(SigninResponse signinResponse) {
                if (signinResponse != null) {
                    // The empty password makes the save step store the response code as
                    // "user_password".
                    handleLoginResponse(signinResponse, finalNumToSend, "", accessToken);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                AppLogger.log("SignInActivity", volleyError.getLocalizedMessage());
            }
        };
        AppLogger.debugLog("jdoe", "loginUser params " + params.keySet());
        new ApiRequest<>(ApiUrls.TRUECALLER_LOGIN_URL, params, Request.Method.POST, apiCallback, SigninResponse.class).execute("Logging you in...", getSupportFragmentManager());
    }

    /**
     * Posts timeoutRunnable after the delay stored under "missed_call_timeout", 10000 ms when none
     * is stored. Calling this twice without a removal schedules the runnable twice.
     */
    private void startMissedCallTimeout() {
        int timeoutMillis = PreferenceStore.getInstance().getInt(this, "missed_call_timeout", 10000);
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * Returns true only when the username is a valid phone number or email and the trimmed
     * password is non-empty. Errors are set on the field at fault, and the password error is
     * raised only once the username passed.
     */
    private boolean validateInputs() {
        isInputValid = false;
        String username = usernameInput.getText().toString();
        usernameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        if ((username).length() == 0) {
            usernameInput.setError(getString(R.string.email_field_blank_msg));
        } else if (DoorUtilities.getInstance().isNumericString(username)) {
            if (DoorUtilities.isValidPhoneNoLeadingZero(username, countryCodePicker)) {
                DoorUtilities.getInstance().setupPhoneInput(usernameInput, countryCodePicker, countryCodePicker.getSelectedCountryCode());
                isInputValid = true;
            } else if (((countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("91") && (username).length() != 10))) {
                usernameInput.setError(getString(R.string.error_invalidMobileNumber));
            } else if ((!countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("91") && (username).length() < 9)) {
                usernameInput.setError(getString(R.string.error_invalidMobileNumber));
            }
        } else {
            if (!DoorUtilities.isValidEmail(username)) {
                usernameInput.setError(getString(R.string.error_invalidEmail));
            } else if (DoorUtilities.isValidEmail(username)) {
                isInputValid = true;
            }
        }
        // The password is checked only after the username passes, so the user sees one error at a
        // time.
        if (isInputValid) {
            if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                passwordLayout.setErrorEnabled(true);
                passwordLayout.setError("Password field cannot be blank");
            }
        }
        // The password is trimmed first, so one made of spaces counts as blank.
        return isInputValid && !TextUtils.isEmpty(passwordInput.getText().toString().trim());
    }


    private void initViews() {
        loadingLayout = findViewById(R.id.loading_signin_layout);
        signUpText = findViewById(R.id.txt_sign_up);
        subtitleText = findViewById(R.id.txt_subtitle);
        hintText = findViewById(R.id.txt_hint);
        sendOtpText = findViewById(R.id.txt_send_otp);
        forgotPasswordText = findViewById(R.id.txt_forgot_pass);
        signInButton = findViewById(R.id.btn_sign_in);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        usernameLayout = findViewById(R.id.til_username);
        passwordLayout = findViewById(R.id.til_password);
        useOtpCheckBox = findViewById(R.id.use_otp_checkbox);
        truecallerText = findViewById(R.id.txt_truecaller);
        countryCodePicker = findViewById(R.id.country_code_picker);
        showPasswordIcon = findViewById(R.id.show_password_icon);
        hidePasswordIcon = findViewById(R.id.hide_password_icon);
        // The refer-society button shares this activity's click handler and is hidden below when
        // the detected country code is not "91".
        findViewById(R.id.btn_refer_society).setOnClickListener(this);
        termsText = findViewById(R.id.txt_terms);
        // Wrapped in a SpannableString with no spans, so the terms text is shown plain.
        String termsString = "By proceeding your phone number will be verified by Truecaller and you Thereby accept to the Terms & Conditions";
        SpannableString spannableString = new SpannableString(termsString);
        termsText.setText(spannableString);
        backButton = findViewById(R.id.iv_back);
        animatedIcon = findViewById(R.id.animated_ic);
        SpannableString str = new SpannableString("Forgot Password? Login with OTP");
        // Colors "Login with OTP" blue: "Forgot Password? " is 17 characters, and the 14
        // characters after it end at index 31, the string's length. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncolored.
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SignInActivity.this, R.color.blue)), 17, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPasswordText.setText(str);

        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        animatedIcon.startAnimation(blinkAnimation);

        // Auto detection and the shared picker setup run before the "91" check below, so the check
        // reads the code they leave selected; the master country list is applied only afterwards.
        countryCodePicker.setAutoDetectedCountry(true);
        DoorUtilities.getInstance().setupCountryCodePicker(countryCodePicker);
        countryCodePicker.showNameCode(false);
        if (!countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("91")) {
            findViewById(R.id.btn_refer_society).setVisibility(View.GONE);
        }
        countryCodePicker.setCustomMasterCountries(DoorUtilities.getInstance().getCountryList());
    }

    /**
     * Only the Truecaller share-profile request code is forwarded to the SDK, which reports the
     * outcome through its own callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TruecallerSDK.SHARE_PROFILE_REQUEST_CODE) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }
    /**
     * Set to the username field whenever the send-OTP action rejects the input.
     */
    View errorView = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.txt_sign_up:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.btn_sign_in:
                // A numeric entry that is a valid phone number takes the mobile path: the sign-in
                // type is recorded, the number is looked up, and the method returns. Any other
                // entry, including an invalid number, falls through to the email path, where
                // validateInputs reports the problem.
                if (DoorUtilities.getInstance().isNumericString(usernameInput.getText().toString())) {
                    if (DoorUtilities.isValidPhone(usernameInput.getText().toString(),countryCodePicker)) {
                        PreferenceStore.getInstance().putString(getApplicationContext(), "USER_SIGNIN_PREF", SigninType.MOBILE_SIGNIN.toString());
                        DoorUtilities.getInstance().logEvent("SignIn_NumberVerification", "SignIn_NumberVerification");
                        validateUser(DoorUtilities.getInstance().formatPhoneNumber(usernameInput.getText().toString().trim(), countryCodePicker.getSelectedCountryCode()));
                        return;
                    }
                }
                // The email sign-in type is stored before validation, so it is recorded even when
                // validation fails.
                PreferenceStore.getInstance().putString(getApplicationContext(), "USER_SIGNIN_PREF", SigninType.EMAIL_SIGNIN.toString());
                DoorUtilities.getInstance().logEvent("SignIn_EmailVerification", "SignIn_EmailVerification");
                if (validateInputs()) {
                    loginUser(usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                }
                break;
            case R.id.txt_forgot_pass:
                PreferenceStore.getInstance().putString(getApplicationContext(), "USER_SIGNIN_PREF", SigninType.EMAIL_SIGNIN.toString());
                // The forgot-password OTP works only for email: the "+91 " prefix is stripped, and
                // anything that is still not a valid email gets a toast.
                String email = usernameInput.getText().toString().trim().replace("+91 ", "");
                if (DoorUtilities.isValidEmail(email)) {
                    PreferenceStore.getInstance().putString(DoorAppController.getInstance().getApplicationContext(), "user_email", email);
                    PreferenceStore.getInstance().putString(getApplicationContext(), "USER_SIGNIN_PREF", SigninType.EMAIL_SIGNIN.toString());
                    Intent i = new Intent(SignInActivity.this, OTPVerificationActivity.class);
                    i.putExtra("loginViaEmailOtp", true);
                    i.putExtra("phone", email);
                    SignInActivity.this.startActivity(i);
                } else {
                    DoorUtilities.getInstance().showToast("Please enter valid email", SignInActivity.this);
                }
                break;
            case R.id.use_otp_checkbox:
                // Acts only when the tap checks the box; an invalid number leaves an error on the
                // field and unchecks the box again.
                if (useOtpCheckBox.isChecked()) {
                    if (DoorUtilities.isValidPhone(usernameInput.getText().toString().trim(),countryCodePicker)) {
                        requestOtp();
                    } else {
                        usernameInput.setError("Enter your Mobile Number");
                        useOtpCheckBox.setChecked(false);
                    }
                }
                break;
            case R.id.txt_send_otp:
                if (!TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
                    // && binds tighter than ||, so this reads as (code "91" and at least 10
                    // characters) or (another code and at least 9). For example, code "44" with 9
                    // digits passes, while code "91" with 9 digits fails.
                    if (countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("91") && (usernameInput.getText().toString().trim().length() >= 10) || !countryCodePicker.getSelectedCountryCode().equalsIgnoreCase("91") && (usernameInput.getText().toString().trim().length() >= 9)) {
                        requestOtp();
                    } else {
                        errorView = usernameInput;
                        usernameInput.setError(getString(R.string.error_invalidMobileNumber));
                    }
                } else {
                    errorView = usernameInput;
                    usernameInput.setError(getString(R.string.error_invalidMobileNumber));
                }
                break;
            case R.id.btn_refer_society:
                startActivity(new Intent(this, ReferSocietyActivity.class));
                break;
        }
    }

    /**
     * Runs autoLogin only for a complete model. On each start onStart makes a looser version of
     * the same check just before this. isActive is re-enabled here so the missed-call timeout can
     * act again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DoorAppController.getInstance() != null && AppState.INSTANCE.getAutoLoginModel() != null && AppState.INSTANCE.getAutoLoginModel().getParam1() != null && AppState.INSTANCE.getAutoLoginModel().getParam2() != null) {
            autoLogin();
        }
        isActive = true;
    }

    /**
     * Delivered on the main thread only while registered between onStart and onStop; only the
     * "autoLoginBroadcast" key, matched case-insensitively, triggers autoLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent event) {
        if (event != null && event.getKey() != null && event.getKey().equalsIgnoreCase("autoLoginBroadcast")) {
            if (AppState.INSTANCE.getAutoLoginModel() != null) {
                autoLogin();
            }
        }
    }

    /**
     * Tracks a Truecaller missed-call verification. It keeps the user's name to build the profile
     * for verifyMissedCall and the number for the token login that follows a completed
     * verification.
     */
    class TruecallerVerificationCallback implements VerificationCallback {
        private TruecallerUser truecallerUser;
        private String phoneNumber;

        TruecallerVerificationCallback(TruecallerUser user, String number) {
            truecallerUser = user;
            phoneNumber = number;
        }

        @Override
        public void onRequestSuccess(int requestCode, VerificationDataBundle extras) {
            // A started missed call shows the loading layout, drops the progress dialog and starts
            // the timeout that would fall back to an SMS OTP.
            if (requestCode == VerificationCallback.TYPE_MISSED_CALL_INITIATED) {
                AppLogger.log("SignInActivity", "TYPE_MISSED_CALL_INITIATED");
                loadingLayout.setVisibility(View.VISIBLE);
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismissAllowingStateLoss();
                }
                startMissedCallTimeout();
                DoorUtilities.getInstance().logEvent("SignIn_MissedCallInitiate", "SignIn_MissedCallInitiate");
            } else if (requestCode == VerificationCallback.TYPE_MISSED_CALL_RECEIVED) {
                AppLogger.log("SignInActivity", "TYPE_MISSED_CALL_RECEIVED");
                // Verification is finished only when a user and a dialog exist, with this same
                // callback so the completion result returns here. The loading layout and the
                // pending timeout are cleared either way.
                if (truecallerUser != null) {
                    if (progressDialog != null) {
                        try {
                            signInViewModel.setShowProgressDialogValue(true);

                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                        TrueProfile trueProfile = new TrueProfile.Builder(truecallerUser.getFirstName(), truecallerUser.getLastName()).build();
                        TruecallerSDK.getInstance().verifyMissedCall(trueProfile, this);
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                // Removing the runnable stops the SMS OTP fallback from firing after the call has
                // arrived.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                DoorUtilities.getInstance().logEvent("SignIn_MissedCallReceived", "SignIn_MissedCallReceived");
            } else if (requestCode == VerificationCallback.TYPE_VERIFICATION_COMPLETE) {
                AppLogger.log("SignInActivity", "TYPE_VERIFICATION_COMPLETE");
                // Uses the number given to the constructor; an empty token shows an error instead
                // of logging in.
                if (extras != null) {
                    String accessToken = extras.getString("accessToken");
                    AppLogger.log("SignInActivity", "accessToken received: " + !TextUtils.isEmpty(accessToken));
                    if(!TextUtils.isEmpty(accessToken)){
                        loginWithAccessToken(phoneNumber, accessToken);
                    }
                    else {
                        DoorUtilities.getInstance().showToast(getString(R.string.error_um), SignInActivity.this);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                    DoorUtilities.getInstance().logEvent("SignIn_VerificationComplete", "SignIn_VerificationComplete");
                }
            } else if (requestCode == VerificationCallback.TYPE_PROFILE_VERIFIED_BEFORE) {
                AppLogger.log("SignInActivity", "TYPE_PROFILE_VERIFIED_BEFORE");
                // A profile verified earlier supplies its own number and token, so the
                // constructor's number is not used on this path.
                if (extras != null && extras.getProfile() != null) {
                    String accessToken = extras.getProfile().accessToken;
                    String phone = extras.getProfile().phoneNumber;
                    AppLogger.log("SignInActivity", "accessToken received: " + !TextUtils.isEmpty(accessToken) + " phone: " + phone);
                    if(!TextUtils.isEmpty(accessToken)){
                        loginWithAccessToken(phone, accessToken);
                    }
                    else {
                        DoorUtilities.getInstance().showToast(getString(R.string.error_um), SignInActivity.this);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismissAllowingStateLoss();
                    }
                    DoorUtilities.getInstance().logEvent("SignIn_AlreadyVerified", "SignIn_AlreadyVerified");
                }
            } else if (requestCode == VerificationCallback.TYPE_OTP_INITIATED) {
                AppLogger.log("SignInActivity", "TYPE_OTP_INITIATED");
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismissAllowingStateLoss();
                }
                // The pending timeout is removed before the runnable is run directly, so the SMS
                // OTP fallback happens now and not a second time later.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable.run();
                DoorUtilities.getInstance().logEvent("SignIn_OtpInitiate", "SignIn_OtpInitiate");
                DoorUtilities.getInstance().logEvent("SignIn_PermissionDenied", "SignIn_PermissionDenied");
            }
            AppLogger.log("SignInActivity", "extras: " + extras);
            if (extras != null && extras.getProfile() != null) {
                AppLogger.log("SignInActivity", "" + new Gson().toJson(extras.getProfile()));
            }
        }

        @Override
        public void onRequestFailure(int requestCode, TrueException e) {
            AppLogger.log("SignInActivity", "requestCode:" + requestCode + " e " + e.getExceptionMessage());
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();
            }
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable.run();
            DoorUtilities.getInstance().logEvent("SignIn_TruecallerFailed", "SignIn_TruecallerFailed - " + e.getExceptionType());
        }
    }

    boolean truecallerVerifying = false;

    @Override
    protected void onStart() {
        super.onStart();
        // autoLogin runs before registration; pairing register here with unregister in onStop
        // keeps EventBus from seeing a second registration of this subscriber.
        if (AppState.INSTANCE.getAutoLoginModel() != null) {
            autoLogin();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass; no permission result is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes timeoutRunnable skip its OTP request while the screen is not in
        // the foreground.
        isActive = false;
    }
}
