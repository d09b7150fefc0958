/*
 * Walks sign-in and sign-up end to end against an in-process backend, building each next activity
 * from the intent the previous one started. Before each test a fresh server and event bus are set
 * up; tests then either drive the UI (typing, clicks, broadcast receivers, deep links) or call a
 * private reply handler by reflection. Checks cover the screen started next, toasts and the
 * server's tables. The pick helper, also used by the onboarding tests, runs one search round trip
 * of the locality picker and hands the chosen result back to it.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.enterOtp;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.admin.ui.AdminActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.receivers.NBAppInstallReferrerReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** The start of the app: signing in with phone and OTP, and a new resident joining a flat. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Set before each test; tests seed and read its tables such as otp, users and magic.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = StartFlow.server();
        StartFlow.newEventBus();
    }

    @Test
    public void loginReplyWithoutDataSignsInTheSessionsUser() throws Exception {
        // A signed-in session must already exist so that a reply without data can fall back to its
        // user.
        GateFlow.signedIn();
        AppState.INSTANCE.setAutoLoginModel(null);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The handler is private, so it is fetched by its four parameter types and made
        // accessible.
        java.lang.reflect.Method handle = SignInActivity.class.getDeclaredMethod("handleLoginResponse",
                com.app.nobrokerhood.models.SigninResponse.class, String.class, String.class, String.class);
        handle.setAccessible(true);
        // The reply has only sts and msg; the phone is passed along with two empty strings.
        handle.invoke(signIn, new com.google.gson.Gson().fromJson("{\"sts\":1,\"msg\":\"Logged in\"}", com.app.nobrokerhood.models.SigninResponse.class), "9876543210", "", "");
        assertEquals(HomeActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void phoneAndOtpSignInReachesHome() throws IOException {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.et_username, "9876543210");
        // Send-OTP must open the OTP screen, not sign in directly.
        signIn.findViewById(R.id.txt_send_otp).performClick();
        Intent otp = nextStarted(signIn);
        assertEquals(OTPVerificationActivity.class.getName(), otp.getComponent().getClassName());

        OTPVerificationActivity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, otp).setup().get();
        enterOtp(otpScreen, "9876543210");
        Intent home = nextStarted(otpScreen);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The home title shows the signed-in resident's flat and society.
        assertEquals("A-101, Green Meadows", ((TextView) homeScreen.findViewById(R.id.home_title)).getText().toString());
        // The bottom menu is filled after set-up, so its size is awaited before reading item 0.
        await(() -> homeScreen.bottomNavigationView.getMenu().size() > 0 ? true : null);
        assertEquals("Home", homeScreen.bottomNavigationView.getMenu().getItem(0).getTitle().toString());

        // Expected fragment class simple names, indexed by bottom-menu position.
        String[] tabs = {"HomeGridMenuFragmentV2", "ForumFragment", "ChatFragment", "ProfileDetail", "MoreFragmentNew"};
        for (int i = tabs.length - 1; i >= 0; i--) {
            String tab = tabs[i];
            // The index is used as the menu item id, so this relies on ids 0 to 4 following the
            // array's order; the loop goes from the last tab to the first.
            homeScreen.bottomNavigationView.setSelectedItemId(i);
            // Polls the home container until the fragment of the chosen tab is the one shown.
            assertEquals(tab, await(() -> {
                Fragment shown = homeScreen.getSupportFragmentManager().findFragmentById(R.id.home_container);
                return shown != null && shown.getClass().getSimpleName().equals(tab) ? tab : null;
            }));
        }
    }

    @Test
    public void startSignsInOnceThenGoesStraightHome() throws IOException {
        // With no session, the splash sends the user to onboarding; after GateFlow.signIn the same
        // splash goes straight home.
        DoorSplashScreen first = Robolectric.buildActivity(DoorSplashScreen.class).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        GateFlow.signIn("9876543210");

        DoorSplashScreen again = Robolectric.buildActivity(DoorSplashScreen.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPVerificationActivity.class)
                .putExtra("phone", "+919876543210").putExtra("generateOtp", true);
        OTPVerificationActivity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, intent).setup().get();
        String sent = (String) await(() -> server.table("otp").get("9876543210"));
        // Picks a code surely different from the sent one: if the server sent 1111 the test types
        // 2222, otherwise 1111.
        type(otpScreen, R.id.otp_input, sent.equals("1111") ? "2222" : "1111");
        otpScreen.findViewById(R.id.otp_verify_button).performClick();

        assertEquals("Invalid OTP", await(ShadowToast::getTextOfLatestToast));
        // A refused code starts no next screen.
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        // The stored OTP stays the same, so a wrong attempt does not cause a new code to be
        // generated.
        assertEquals(sent, server.table("otp").get("9876543210"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newResidentPicksSocietyAndFlat() throws IOException {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.sign_up_name, "Meera Iyer");
        type(signUp, R.id.sign_up_phone, "9000000001");
        signUp.findViewById(R.id.sign_up_button).performClick();
        OTPVerificationActivity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, nextStarted(signUp)).setup().get();
        enterOtp(otpScreen, "9000000001");
        Intent locality = nextStarted(otpScreen);
        assertEquals(SelectLocalityActivity.class.getName(), locality.getComponent().getClassName());

        SelectLocalityActivity select = Robolectric.buildActivity(SelectLocalityActivity.class, locality).setup().get();
        pick(select, R.id.societyInputField, "Lake");
        pick(select, R.id.blockInputField, "");
        pick(select, R.id.apartmentInputField, "301");
        // Choosing owner without an occupancy makes proceed show a toast and start nothing.
        select.findViewById(R.id.owner).performClick();
        select.findViewById(R.id.proceedButton).performClick();
        assertEquals("Please select occupancy status", ShadowToast.getTextOfLatestToast()); // an owner says who lives there
        select.findViewById(R.id.self_layout).performClick();
        select.findViewById(R.id.proceedButton).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(select).getComponent().getClassName());

        Map<String, Object> user = null;
        // Keeps the last user with this phone; if none matches, user stays null and the next line
        // fails the test with an exception.
        for (Object value : server.table("users").values()) {
            if ("9000000001".equals(((Map<String, Object>) value).get("phone"))) {
                user = (Map<String, Object>) value;
            }
        }
        Map<String, Object> residence = ((List<Map<String, Object>>) user.get("apartments")).get(0);
        // Society soc2, block Tower 1 (the first block, taken by the empty query) and flat 301
        // make the id.
        assertEquals("soc2-Tower 1-301", residence.get("apartmentId"));
        assertEquals("OWNER", residence.get("type"));
        assertEquals("SELF", residence.get("occupancy"));
    }

    @Test
    public void adminWhoSignsInOpensTheAdminScreen() throws IOException {
        // the committee member of a flat of Palm Grove, for this test only: other tests list the residents of a society
        server.table("users").put("admin9", BackendServer.map("id", "admin9", "personId", "person-admin9", "name", "Vikram Shah",
                "phone", "9000000090", "email", "", "countryCode", "91", "admin", true,
                "apartments", new java.util.ArrayList<>(List.of(BackendServer.map("apartmentId", "soc3-South-102", "type", "OWNER", "occupancy", "SELF")))));
        // The finally block removes the extra user even when an assertion fails.
        try {
            // An admin's sign-in still starts the home screen first.
            assertEquals(HomeActivity.class.getName(), GateFlow.signIn("9000000090").getComponent().getClassName());

            AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
            // The admin screen must not finish itself for this user.
            assertFalse(admin.isFinishing());
            // The admin's only apartment becomes the current one.
            assertEquals("soc3-South-102", AppState.INSTANCE.getCurrentApartment().getId());
        } finally {
            server.table("users").remove("admin9");
        }
    }

    @Test
    public void installReferrerSignsInAutomatically() {
        // The record is keyed by the part of the referrer before the two colons, holds the part
        // after them under sc2, and gives the phone of the user to sign in.
        server.table("magic").put("r5t8", BackendServer.map("sc2", "m3n6", "phone", "9876543210"));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        new NBAppInstallReferrerReceiver().onReceive(signIn,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "r5t8::m3n6"));
        // The receiver alone, with no typing, must lead from sign-in to home.
        assertEquals(HomeActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void magicLinkSignsIn() {
        AppState.INSTANCE.setAutoLoginModel(null);
        // With no saved user or auto-login model, the splash must go to onboarding rather than
        // home.
        app.util2.PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication()); // a signed-out start: no user of earlier tests
        server.table("magic").put("k7w2", BackendServer.map("sc2", "p4q9", "phone", "9876543210"));
        // The link ends in the same two parts, k7w2 and p4q9, as the seeded magic record.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/k7w2::p4q9"));
        DoorSplashScreen splash = Robolectric.buildActivity(DoorSplashScreen.class, link).setup().get();
        Intent onBoarding = nextStarted(splash);
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());
        // The auto-login model is set asynchronously; its first parameter is the part of the link
        // before the colons.
        assertEquals("k7w2", await(() -> AppState.INSTANCE.getAutoLoginModel()).getParam1());

        OnBoardingActivity screen = Robolectric.buildActivity(OnBoardingActivity.class, onBoarding).setup().get();
        // Onboarding uses that model to sign in and opens home without any input.
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unknownNumberSignsUp() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.et_username, "9000000077");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, nextStarted(signIn)).setup().get();
        // The number is checked with endsWith, so a prefix before it in the sign-up field still
        // passes.
        assertTrue(((TextView) signUp.findViewById(R.id.sign_up_phone)).getText().toString().endsWith("9000000077"));
        type(signUp, R.id.sign_up_name, "Kiran Das");
        signUp.findViewById(R.id.sign_up_button).performClick();

        assertEquals(OTPVerificationActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        // Exactly one user with this phone and name must exist, so sign-up created the account
        // once.
        assertEquals(1L, server.table("users").values().stream()
                .filter(u -> "9000000077".equals(((Map<String, Object>) u).get("phone")) && "Kiran Das".equals(((Map<String, Object>) u).get("name"))).count());
    }

    /** Opens the picker of a field, types the query and takes the first result back to the screen. */
    static void pick(SelectLocalityActivity select, int field, String query) {
        select.findViewById(field).performClick();
        // The picker is launched for a result; its intent is both used to build the search screen
        // and matched when the result is returned.
        Intent search = shadowOf(select).getNextStartedActivityForResult().intent;
        // Also drains the launch from the plain started list, so a later nextStarted on the picker
        // returns the screen opened by proceed rather than this search.
        shadowOf(select).getNextStartedActivity();
        SocietySearchActivity screen = Robolectric.buildActivity(SocietySearchActivity.class, search).setup().get();
        ListView list = screen.findViewById(R.id.society_search_list);
        // Block and flat searches load their whole list on opening; that list is awaited before
        // typing.
        if (field != R.id.societyInputField) {
            await(() -> list.getAdapter().getCount() > 0 ? true : null); // the whole list, asked for on opening
        }
        type(screen, R.id.society_search_input, query);
        // Waits until the first item contains the query; an empty query matches any first item,
        // since every string contains the empty string.
        await(() -> list.getAdapter().getCount() > 0 && String.valueOf(list.getAdapter().getItem(0)).contains(query) ? true : null);
        shadowOf(list).performItemClick(0);
        // Hands the search screen's result intent back to the picker as RESULT_OK, as the system
        // would on return.
        shadowOf(select).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
