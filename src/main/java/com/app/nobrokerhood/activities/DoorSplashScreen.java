/*
 * Decides the first real screen from stored state and always finishes afterwards, so it never
 * stays in the back stack. An empty stored email means signed out. A stored user with no
 * apartments, or no stored user at all, means there is no flat yet. Only the home route carries
 * all incoming extras on; the signed-out route keeps just the deeplink extra and runs an incoming
 * data link through DeeplinkProcessHelper here.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.nobrokerhood.models.UserDataWrapper;

import app.deeplink.DeeplinkProcessHelper;
import app.util2.ObjectStore;
import prefs.PreferenceStore;

/**
 * The launcher. A signed-out user goes to onboarding and sign-in; a signed-in user without a flat
 * to the society picker; everyone else to home, with the extras this screen was opened with
 * (notifications open the app here with a deeplink, a visit id and the like) and, for a link
 * tapped outside the app, that link as the deeplink.
 */
public class DoorSplashScreen extends DoorSplashActivityBase {

    @Override
    public String getActivityName() {
        return "DoorSplashScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = PreferenceStore.getInstance().getString(getApplicationContext(), "user_email", "");
        Intent next;
        if (TextUtils.isEmpty(email)) {
            next = new Intent(this, OnBoardingActivity.class);
            next.putExtra("gotoLoginScreen", true);
            // Only the deeplink extra survives to onboarding; other extras, such as those from a
            // notification, are dropped on this route.
            if (getIntent() != null && getIntent().hasExtra("deeplink")) {
                next.putExtra("deeplink", getIntent().getStringExtra("deeplink"));
            }
            if (getIntent() != null && getIntent().getData() != null) {
                // A link in the intent's data is handed to DeeplinkProcessHelper here rather than
                // forwarded to onboarding.
                DeeplinkProcessHelper links = new DeeplinkProcessHelper(getIntent().getDataString(), getIntent(), false);
                links.setDeeplinkEventListener();
                links.callDeeplink();
            }
        } else {
            UserDataWrapper userData = ObjectStore.INSTANCE.getObject(getApplicationContext(), "user_data", UserDataWrapper.class);
            if (userData == null || userData.getData() == null || userData.getData().getApartments() == null
                    || userData.getData().getApartments().isEmpty()) {
                next = new Intent(this, SelectLocalityActivity.class);
                next.putExtra("fromLogin", true);
            } else {
                next = new Intent(this, HomeActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    next.putExtras(getIntent().getExtras());
                }
                // Only a VIEW intent with data counts as a tapped link. Its data string is set
                // after the copied extras, so it replaces any deeplink extra that came with them.
                if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
                    next.putExtra("deeplink", getIntent().getDataString());
                }
            }
        }
        startActivity(next);
        finish();
    }
}
