/*
 * Runs when the user declines call-log permission: logs the event, then runs the sign-in screen's
 * timeout runnable at once, falling back to SMS OTP.
 */
package com.app.nobrokerhood.activities;

import app.util2.DoorUtilities;

class PermissionNotNowAction implements Runnable {

    final UserNameCallback callback;

    PermissionNotNowAction(UserNameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DoorUtilities.getInstance().logEvent("SignIn_PermissionNotNow", "SignIn_PermissionNotNow");
        SignInActivity.getTimeoutRunnable(callback.activity).run();
    }

}
