/*
 * Handles the reply of the phone lookup started by SignInActivity.validateUser. A new user is sent
 * to SignUpActivity with the number; an existing user with a country code other than "91" goes
 * straight to the OTP fallback, otherwise call-log permission is requested with
 * AllowPermissionAction or PermissionNotNowAction as the outcomes. Both actions read phone and
 * activity from this object.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.TruecallerUser;
import com.app.nobrokerhood.models.UserNameResponse;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

class UserNameCallback implements ApiCallback<UserNameResponse>{
    final String phone;
    final SignInActivity activity;

    UserNameCallback(SignInActivity signInActivity, String phoneNumber) {
        activity = signInActivity;
        phone = phoneNumber;
    }

    @Override
    public void onSuccess(UserNameResponse usernameResponse) {
        // Any status other than 1 counts as a new user; the returned user is used only on the
        // existing-user path, where AllowPermissionAction needs its names.
        boolean isNewUser = !(usernameResponse.getSts() == 1);
        TruecallerUser user = usernameResponse.getData();
        if (isNewUser) {
            DoorUtilities.getInstance().logEvent("SignIn_NewUser", "SignIn_NewUser");
            activity.startActivity(new Intent(activity, SignUpActivity.class).putExtra("phone_number", phone));
        } else {
            if(!SignInActivity.getCountryCodePicker(activity).getSelectedCountryCode().equalsIgnoreCase("91")){
                SignInActivity.getTimeoutRunnable(activity).run();
                return;
            }
            DoorUtilities.getInstance().logEvent("SignIn_ExistingUser", "SignIn_ExistingUser");
            DoorUtilities.requestCallLogPermission(activity, new AllowPermissionAction(this, user), new PermissionNotNowAction(this));
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        AppLogger.log("SignInActivity", volleyError.getLocalizedMessage());
    }
}
