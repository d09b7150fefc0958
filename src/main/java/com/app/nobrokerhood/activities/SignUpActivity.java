/*
 * Collects sign-up details, prefills them from the launching intent, and posts them to the signup
 * endpoint. A status of 1 hands the trimmed phone to the OTP screen with generateOtp set and
 * closes this screen; any other status shows the server's message. Validation runs before any
 * request is made. Network errors are only logged, and the form stays as it was.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Response;
import com.google.gson.Gson;
import com.truecaller.android.sdk.TrueProfile;

import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * A new user gives a name, a mobile number and an email; once the server has made the account the
 * number is verified with an OTP, which signs the user in.
 */
public class SignUpActivity extends BaseActivity {

    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;

    @Override
    public String getActivityName() {
        return "SignUpActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        nameInput = findViewById(R.id.sign_up_name);
        phoneInput = findViewById(R.id.sign_up_phone);
        emailInput = findViewById(R.id.sign_up_email);
        Intent intent = getIntent();
        if (intent.hasExtra("phone_number")) {
            phoneInput.setText(DoorUtilities.getInstance().formatPhoneNumber(intent.getStringExtra("phone_number")));
        }
        if (intent.hasExtra("email")) {
            emailInput.setText(intent.getStringExtra("email"));
        }
        // The profile prefill runs after the plain phone_number extra, so its number replaces one
        // set just above. The name joins first and last name with a space, or is the first name
        // alone when the last name is empty.
        if (intent.hasExtra("truecallerProfile")) {
            // The profile arrives as JSON text; the null check covers a missing or empty string,
            // for which Gson yields null.
            TrueProfile profile = new Gson().fromJson(intent.getStringExtra("truecallerProfile"), TrueProfile.class);
            if (profile != null) {
                nameInput.setText(profile.firstName + (TextUtils.isEmpty(profile.lastName) ? "" : " " + profile.lastName));
                phoneInput.setText(DoorUtilities.getInstance().formatPhoneNumber(profile.phoneNumber));
            }
        }
        findViewById(R.id.sign_up_button).setOnClickListener(v -> signUp());
    }

    private void signUp() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // The name must be non-empty after trimming and the phone must pass isValidPhone. Email is
        // not checked here and is sent trimmed, possibly empty.
        if (TextUtils.isEmpty(name) || !DoorUtilities.isValidPhone(phone)) {
            DoorUtilities.getInstance().showToast(getString(R.string.sign_up_fill), this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("email", emailInput.getText().toString().trim());
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/user/signup", params, Request.Method.POST, new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Status 1 means the account was made; the phone passed on is the same trimmed
                // value that was posted.
                if (response.getSts() == 1) {
                    Intent intent = new Intent(SignUpActivity.this, OTPVerificationActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("generateOtp", true);
                    startActivity(intent);
                    // Finishing here means going back from the OTP screen does not return to the
                    // already submitted form.
                    finish();
                } else {
                    DoorUtilities.getInstance().showToast(response.getMsg(), SignUpActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // No message is shown for a failed request, and the user can tap the button again.
                AppLogger.e(error);
            }
        }, Response.class).execute("Please wait...", getSupportFragmentManager());
    }
}
