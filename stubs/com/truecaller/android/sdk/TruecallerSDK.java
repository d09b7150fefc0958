// Stand-in for the Truecaller SDK's TruecallerSDK (not served): a sign-in service in memory. A number is verified
// by a missed call that arrives at once; the verified profile is then shared with getUserProfile. The backend stand-in
// asks it which number an access token verified (verifiedPhone), as the app's server asks Truecaller.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.truecaller.android.sdk.clients.VerificationCallback;
import com.truecaller.android.sdk.clients.VerificationDataBundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TruecallerSDK {

    public static final int SHARE_PROFILE_REQUEST_CODE = 100;
    private static final int ERROR_VERIFICATION_REQUIRED = 1;

    private static final TruecallerSDK INSTANCE = new TruecallerSDK();

    private TruecallerSdkScope scope;
    private String missedCallPhone;
    private TrueProfile deviceProfile;
    private final Map<String, TrueProfile> verifiedProfiles = new HashMap<>();

    public static void init(TruecallerSdkScope scope) {
        INSTANCE.scope = scope;
    }

    public static TruecallerSDK getInstance() {
        return INSTANCE;
    }

    public boolean isUsable() {
        return scope != null;
    }

    // Shares the profile verified on this device; with none yet, asks for a verification.
    public void getUserProfile(Activity activity) {
        ITrueCallback callback = scope.callback;
        TrueProfile profile = deviceProfile;
        // No consent screen opens, as it would in Truecaller; the shared or missing profile is
        // posted to the main looper at once.
        post(() -> {
            if (profile != null) callback.onSuccessProfileShared(profile);
            else callback.onVerificationRequired(new TrueError(ERROR_VERIFICATION_REQUIRED));
        });
    }

    // Nothing is started for a result, so there is no result to take.
    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void requestVerification(String countryIso, String phoneNumber, VerificationCallback callback, Activity activity) {
        TrueProfile known = verifiedProfiles.get(phoneNumber);
        if (known != null) {
            post(() -> callback.onRequestSuccess(VerificationCallback.TYPE_PROFILE_VERIFIED_BEFORE,
                    new VerificationDataBundle(Collections.emptyMap(), known)));
            return;
        }
        missedCallPhone = phoneNumber;
        post(() -> callback.onRequestSuccess(VerificationCallback.TYPE_MISSED_CALL_INITIATED,
                new VerificationDataBundle(Collections.emptyMap(), null)));
        // No call is placed, unlike with Truecaller: both missed-call steps are posted at once,
        // countryIso is ignored and onRequestFailure is never called.
        post(() -> callback.onRequestSuccess(VerificationCallback.TYPE_MISSED_CALL_RECEIVED,
                new VerificationDataBundle(Collections.emptyMap(), null)));
    }

    // Completes the verification of the number whose missed call came in, under the names given.
    public void verifyMissedCall(TrueProfile profile, VerificationCallback callback) {
        TrueProfile verified = new TrueProfile.Builder(profile.firstName, profile.lastName).build();
        verified.phoneNumber = missedCallPhone;
        verified.payload = Base64.encodeToString(new Gson().toJson(verified).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        verified.signatureAlgorithm = "SHA-256";
        verified.signature = digest(verified.payload);
        // The token is a random UUID known only to this process, not one issued by Truecaller's
        // servers.
        verified.accessToken = UUID.randomUUID().toString();
        verifiedProfiles.put(missedCallPhone, verified);
        deviceProfile = verified;
        missedCallPhone = null;
        post(() -> callback.onRequestSuccess(VerificationCallback.TYPE_VERIFICATION_COMPLETE,
                new VerificationDataBundle(Collections.singletonMap("accessToken", verified.accessToken), verified)));
    }

    // Truecaller's side of a sign-in: the number verified under this access token, or null for a token it never gave.
    public static String verifiedPhone(String accessToken) {
        for (TrueProfile profile : INSTANCE.verifiedProfiles.values()) {
            if (profile.accessToken != null && profile.accessToken.equals(accessToken)) return profile.phoneNumber;
        }
        return null;
    }

    private static String digest(String payload) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(payload.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
