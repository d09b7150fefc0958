/*
 * Accepts an OTP typed by the user or filled in from an SMS, then follows one of two paths chosen
 * by the "bundleItem" extra. verifyNumber posts the phone and OTP to a secured verify endpoint;
 * once the code is accepted and the user data is saved, it finishes with the caller's
 * "resultCode". login posts the phone as username and the OTP as password, and handleLogin then
 * stores the returned credentials and routes the user onward. requestOtp asks the server to send a
 * code, either on launch or when resend is tapped. All fields are set in onCreate before any
 * listener can fire.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.OtpFromResponse;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.SigninResponse;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.app.nobrokerhood.onboarding.MultiProfileActivity;
import com.app.nobrokerhood.receivers.MySMSBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.ObjectStore;
import prefs.PreferenceStore;

/**
 * Asks for the OTP sent to a phone number (or email) and checks it. Signing in, the OTP is the
 * password of the login; the user then goes to the profile picker, home or the society picker.
 * Verifying a number of a signed-in user ("bundleItem"), the screen closes once the OTP is accepted.
 */
public class OTPVerificationActivity extends BaseActivity {

    /** Why the OTP was asked for; sign-in passes it on to the profile picker. */
    public enum RequestOtpType {
        LOGIN,
        VERIFY_PHONE,
        CHANGE_IVR,
        FAMILY_MEMBER_ADDITION
    }

    /** Verifies a phone number from a fragment; on success the screen finishes with requestCode as its result. */
    public static void startForResult(androidx.fragment.app.Fragment fragment, RequestOtpType type, String phone, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), OTPVerificationActivity.class);
        intent.putExtra("requestOtpType", type);
        // "bundleItem" makes verifyOtp call verifyNumber instead of login. "generateOtp" makes
        // onCreate request a code at once, because no sign-in screen has sent one.
        intent.putExtra("bundleItem", true);
        intent.putExtra("generateOtp", true);
        intent.putExtra("phone", phone);
        // The request code is reused as the result that verifyNumber sets, so the fragment sees
        // the same number in both places, for example 12 and 12; a back press delivers
        // RESULT_CANCELED instead.
        intent.putExtra("resultCode", requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the phone number, or the email when no phone is given. It is the destination shown on
     * screen, the query of requestOtp and the username of login.
     */
    private String phone;
    /**
     * Set for email-OTP sign-in. It forces an OTP request on launch and makes the profile picker
     * receive "otpSignInEmail" instead of "otpSignIn".
     */
    private boolean emailOtp;
    /**
     * Taken from "bundleItem"; when set, verifyOtp calls verifyNumber rather than login.
     */
    private boolean verifyOnly;
    private EditText otpInput;

    @Override
    public String getActivityName() {
        return "OTPVerificationActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // An empty or missing phone falls back to the "email" extra.
        if (TextUtils.isEmpty(phone)) {
            phone = intent.getStringExtra("email");
        }
        emailOtp = intent.getBooleanExtra("loginViaEmailOtp", false);
        verifyOnly = intent.getBooleanExtra("bundleItem", false);

        otpInput = findViewById(R.id.otp_input);
        ((TextView) findViewById(R.id.otp_subtitle)).setText(getString(R.string.otp_sent_to, phone));
        findViewById(R.id.otp_verify_button).setOnClickListener(v -> verifyOtp());
        findViewById(R.id.otp_resend).setOnClickListener(v -> requestOtp());
        // The OTP of the SMS that the SMS Retriever hands to MySMSBroadcastReceiver is entered and verified
        MySMSBroadcastReceiver.smsHandler = new Handler(Looper.getMainLooper(), message -> {
            String otp = message.getData().getString("otp");
            if (!TextUtils.isEmpty(otp)) {
                otpInput.setText(otp);
                verifyOtp();
            }
            return true;
        });
        MySMSBroadcastReceiver.startSmsRetriever(this);

        // "bundle_key": the sign-in screen has already had the OTP sent
        if (!intent.getBooleanExtra("bundle_key", false)
                && (intent.getBooleanExtra("generateOtp", false) || emailOtp)) {
            requestOtp();
        }
    }

    private void requestOtp() {
        // Uri.encode escapes the value, so a "+" or a space, as in the "+91 " prefix, becomes %2B
        // or %20 instead of breaking the query string.
        String url = ApiUrls.REQUEST_OTP_URL + "?phone=" + Uri.encode(phone);
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<OtpFromResponse>() {
            @Override
            public void onSuccess(OtpFromResponse response) {
                // Only a failed status is shown to the user, as the server's message. A success
                // shows nothing, and network errors are only logged.
                if (response.getSts() != 1) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), OTPVerificationActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
            }
        }, OtpFromResponse.class).execute();
    }

    private void verifyOtp() {
        // The input is trimmed. Empty input marks the field and sends nothing; otherwise no length
        // check is made, and the server decides whether the code is valid.
        String otp = otpInput.getText().toString().trim();
        if (TextUtils.isEmpty(otp)) {
            otpInput.setError(getString(R.string.otp_invalid));
            return;
        }
        if (verifyOnly) {
            verifyNumber(otp);
        } else {
            login(otp);
        }
    }

    /** A signed-in user's number: the server marks it verified. */
    private void verifyNumber(String otp) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("otp", otp);
        // The person id is sent only when the caller supplied one.
        if (getIntent().hasExtra("personId")) {
            params.put("personId", getIntent().getStringExtra("personId"));
        }
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/user/secured/otp/verify", params, Request.Method.POST, new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                DoorUtilities.getInstance().showToast(response.getMsg(), OTPVerificationActivity.this);
                if (response.getSts() == 1) {
                    // The result is set only inside saveUserData's completion callback. A failed
                    // status leaves the screen open for another try, after the server's message
                    // has been shown.
                    DoorUtilities.getInstance().saveUserData(OTPVerificationActivity.this, () -> {
                        // Falls back to RESULT_OK when the caller gave no "resultCode".
                        setResult(getIntent().getIntExtra("resultCode", RESULT_OK));
                        finish();
                    });
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
            }
        }, Response.class).execute("Please wait...", getSupportFragmentManager());
    }

    private void login(String otp) {
        Map<String, String> params = new HashMap<>();
        // Exactly the prefix "+91 " is removed, so "+91 5550001111" logs in as "5550001111". Other
        // formats, and emails, are sent unchanged.
        params.put("username", phone.trim().replace("+91 ", ""));
        params.put("password", otp);
        new ApiRequest<>(ApiUrls.BASE_URL + "multiprofile/login", params, Request.Method.POST, new ApiCallback<SigninResponse>() {
            @Override
            public void onSuccess(SigninResponse response) {
                // A null response is dropped with no message, and errors are only logged.
                if (response != null) {
                    handleLogin(response, otp);
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
            }
        }, SigninResponse.class).execute("Please wait...", getSupportFragmentManager());
    }

    private void handleLogin(SigninResponse response, String otp) {
        // A failed login shows the server's message, or "Invalid OTP" when that message is empty.
        if (response.getSts() != 1 || response.getData() == null) {
            DoorUtilities.getInstance().showToast(TextUtils.isEmpty(response.getMsg()) ? "Invalid OTP" : response.getMsg(), this);
            return;
        }
        SigninResponse.Data data = response.getData();
        DoorUtilities.getInstance().logEventAsync("Login", "UserLoggedIn-otp", new HashMap<>());
        // The returned code is stored both as "passcode_pref" and as "user_password", with the
        // trimmed username as "user_email". All of these are written before either route below, so
        // they are in place whichever screen opens next.
        PreferenceStore.getInstance().putBoolean(this, "userVerifiedPref", data.getUser().isUserVerified());
        PreferenceStore.getInstance().putString(this, "passcode_pref", data.getCode());
        PreferenceStore.getInstance().putString(getApplicationContext(), "user_email", phone.trim().replace("+91 ", ""));
        PreferenceStore.getInstance().putString(getApplicationContext(), "user_password", data.getCode());
        PreferenceStore.getInstance().putString(getApplicationContext(), "user_id", data.getUser().getId());
        AppState.INSTANCE.setAutoLoginModel(null);
        DoorUtilities.getInstance().registerGcm();

        // The profile picker opens only when the server flags multiple profiles and also lists
        // more than one. A list with exactly one profile falls through to the normal path.
        if (data.getHasMultipleProfile() && data.getMultipleProfileData() != null && data.getMultipleProfileData().size() > 1) {
            Intent intent = new Intent(this, MultiProfileActivity.class);
            intent.putExtra(emailOtp ? "otpSignInEmail" : "otpSignIn", true);
            intent.putExtra("requestOtpType", RequestOtpType.LOGIN);
            intent.putExtra("isFromSignin", true);
            intent.putExtra("username", phone);
            intent.putExtra(MultiProfileActivity.Companion.getTitleKey(), data.getTitleText());
            intent.putParcelableArrayListExtra(MultiProfileActivity.Companion.getProfilesKey(), data.getMultipleProfileData());
            // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to the OTP or
            // sign-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // Otherwise the user's data is fetched and stored under "user_data", and the callback
        // reads it back. At least one apartment leads to HomeActivity; none, or unreadable data,
        // leads to SelectLocalityActivity with "fromLogin".
        DoorUtilities.getInstance().fetchAndSaveUserData(this, () -> {
            UserDataWrapper userData = ObjectStore.INSTANCE.getObject(getApplicationContext(), "user_data", UserDataWrapper.class);
            Intent next;
            if (userData != null && userData.getData() != null && userData.getData().getApartments() != null
                    && !userData.getData().getApartments().isEmpty()) {
                next = new Intent(this, HomeActivity.class);
            } else {
                next = new Intent(this, SelectLocalityActivity.class);
                next.putExtra("fromLogin", true);
            }
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(next);
            finish();
        }, data.getUser().getId());
    }
}
