/*
 * Runs when the user grants call-log permission: logs the event, then asks the Truecaller SDK to
 * verify the looked-up phone for region "IN", with a SignInActivity verification callback holding
 * the user's names and the phone.
 */
package com.app.nobrokerhood.activities;

import com.app.nobrokerhood.models.TruecallerUser;
import com.truecaller.android.sdk.TruecallerSDK;

import app.util2.DoorUtilities;

class AllowPermissionAction implements Runnable {

    final UserNameCallback callback;
    final TruecallerUser user;

    AllowPermissionAction(UserNameCallback callback, TruecallerUser user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void run() {
        DoorUtilities.getInstance().logEvent("SignIn_AllowPermission", "SignIn_AllowPermission");
        TruecallerSDK.getInstance().requestVerification("IN", callback.phone, callback.activity.new TruecallerVerificationCallback(user, callback.phone), callback.activity);
    }

}
