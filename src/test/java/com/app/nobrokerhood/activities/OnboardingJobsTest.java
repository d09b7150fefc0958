/*
 * Covers the first steps of the app against an in-process backend: sign-in through a
 * call-log-verified number or an OTP read from an SMS broadcast, the onboarding screen's private
 * reply handler called by reflection, its page auto-turn after destruction, moving into a new flat
 * through the society picker, and re-inviting and renaming a family member. Each test starts a
 * server through StartFlow or a sign-in helper, then clears or seeds shared app state before
 * building activities. Screens are chained by building each next activity from the intent the
 * previous one started. Asynchronous work is waited on with await, whose suppliers return null
 * until the expected state appears.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.receivers.MySMSBroadcastReceiver;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** Sign-in by Truecaller and by the OTP read from the SMS, move-in from the society picker, and a family member re-invited and renamed (jobs.md §0-§1). */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @Test
    public void truecallerVerifiedNumberSignsIn() throws IOException {
        StartFlow.server();
        AppState.INSTANCE.setAutoLoginModel(null); // no link of an earlier test signs in instead
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.et_username, "9876543210");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // Only a dialog carrying the call-log message ends the wait, so any earlier alert dialog
        // with another message is skipped.
        AlertDialog callLog = await(() -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && "Allow access to your call log to verify your number.".contentEquals(shadowOf(shown).getMessage()) ? shown : null;
        });
        // Accepting the prompt should lead both to a system permission request and to the home
        // screen.
        callLog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        java.util.List<String> started = new java.util.ArrayList<>(); // the screens started, in the order they came
        // Each poll drains at most one started intent and records its class name, or its action
        // when it has no component, as for the permission request; polling stops once both the
        // home screen and the permission request have been seen.
        await(() -> {
            Intent next = shadowOf(signIn).getNextStartedActivity();
            if (next != null) started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            return started.contains(HomeActivity.class.getName()) && started.contains("android.content.pm.action.REQUEST_PERMISSIONS") ? true : null;
        });
        assertTrue(started.toString(), started.contains("android.content.pm.action.REQUEST_PERMISSIONS")); // the call-log permission
        assertTrue(started.toString(), started.contains(HomeActivity.class.getName()));
    }

    @Test
    public void loginReplyWithoutTheUserSignsInTheSessionsUser() throws Exception {
        // The reply's data holds only a code and no user, so the resident comes from the helper's
        // earlier GateFlow.signedIn, and home must still open.
        assertEquals(HomeActivity.class.getName(), afterLoginReply("{\"sts\":1,\"msg\":\"Logged in\",\"data\":{\"code\":\"482913\"}}"));
    }

    @Test
    public void loginReplyWithoutDataSignsInTheSessionsUser() throws Exception {
        // Here the reply has no data object at all, and the outcome must be the same.
        assertEquals(HomeActivity.class.getName(), afterLoginReply("{\"sts\":1,\"msg\":\"Logged in\"}"));
    }

    @Test
    public void loginWhoseDetailsCannotBeFetchedStaysOnTheScreen() throws Exception {
        BackendServer server = StartFlow.server();
        AppState.INSTANCE.setAutoLoginModel(null);
        app.util2.PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication()); // a new phone: no user details kept
        OnBoardingActivity screen = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        server.stop(); // the network drops after the login's reply
        // The handler is private, so it is looked up by its exact parameter types and opened with
        // setAccessible before invoke.
        java.lang.reflect.Method handle = OnBoardingActivity.class.getDeclaredMethod("handleTruecallerSignin",
                com.app.nobrokerhood.models.SigninResponse.class, String.class, com.truecaller.android.sdk.TrueProfile.class, String.class);
        handle.setAccessible(true);
        // This reply does carry a user (id u9), and the same id is passed as the last argument;
        // the profile argument is null. With the server stopped, fetching that user's details
        // fails.
        handle.invoke(screen, new com.google.gson.Gson().fromJson("{\"sts\":1,\"data\":{\"code\":\"482913\",\"user\":{\"id\":\"u9\",\"phoneVerified\":true}}}",
                com.app.nobrokerhood.models.SigninResponse.class), "9876543210", null, "u9");
        // The failure must surface as the generic try-again toast; the test name says the screen
        // does not navigate away.
        assertEquals(screen.getString(R.string.error_try_again), await(ShadowToast::getTextOfLatestToast));
    }

    /** The screen that the phone login's reply leads to, for a resident already signed in (whose details the app fetches). */
    private static String afterLoginReply(String reply) throws Exception {
        GateFlow.signedIn();
        AppState.INSTANCE.setAutoLoginModel(null);
        OnBoardingActivity screen = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        java.lang.reflect.Method handle = OnBoardingActivity.class.getDeclaredMethod("handleTruecallerSignin",
                com.app.nobrokerhood.models.SigninResponse.class, String.class, com.truecaller.android.sdk.TrueProfile.class, String.class);
        handle.setAccessible(true);
        // Unlike the failing-fetch test, the last argument is empty here and the profile stays
        // null.
        handle.invoke(screen, new com.google.gson.Gson().fromJson(reply, com.app.nobrokerhood.models.SigninResponse.class), "9876543210", null, "");
        return nextStarted(screen).getComponent().getClassName();
    }

    @Test
    public void pagesStopTurningOnceTheScreenIsGone() throws IOException {
        StartFlow.server();
        AppState.INSTANCE.setAutoLoginModel(null);
        // The controller is kept so the lifecycle can be driven down to destroy below.
        org.robolectric.android.controller.ActivityController<OnBoardingActivity> onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        androidx.viewpager.widget.ViewPager pager = onboarding.get().findViewById(R.id.pager);
        onboarding.pause().stop().destroy();
        // Runs main-looper tasks due in the next 3.5 seconds; a page turn still scheduled after
        // destroy would move the pager off page 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void otpOfTheSmsSignsIn() throws IOException {
        BackendServer server = StartFlow.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPVerificationActivity.class)
                .putExtra("phone", "9876543210").putExtra("generateOtp", true);
        OTPVerificationActivity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, intent).setup().get();
        // The server keeps each generated OTP in its otp table keyed by the bare phone number;
        // await waits until the screen's request has created it.
        String otp = (String) await(() -> server.table("otp").get("9876543210"));
        // Simulates the SMS retriever broadcast with a SUCCESS status and a message that contains
        // the code among other text, delivered straight to the receiver with the OTP screen as
        // context.
        new MySMSBroadcastReceiver().onReceive(otpScreen, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + otp + " is your OTP to sign in. Ab12Cd34Ef5"));
        assertEquals(HomeActivity.class.getName(), nextStarted(otpScreen).getComponent().getClassName());
        // The field holding exactly the code shows the screen took it out of the SMS text rather
        // than the whole message.
        assertEquals(otp, ((TextView) otpScreen.findViewById(R.id.otp_input)).getText().toString());
    }

    @Test
    public void newFlatMovesInThroughTheMoveInPage() throws IOException {
        // Signs a resident in, so the add-flat screen opens for an existing user.
        AccountJobsTest.resident();
        AddNewFlatActivity addFlat = Robolectric.buildActivity(AddNewFlatActivity.class).setup().get();
        // The find-society view may not exist right after set-up, so it is awaited before the
        // click.
        await(() -> (View) addFlat.findViewById(R.id.add_flat_find_society)).performClick();
        SelectLocalityActivity select = Robolectric.buildActivity(SelectLocalityActivity.class, nextStarted(addFlat)).setup().get();
        SignInTest.pick(select, R.id.societyInputField, "Palm");
        // An empty query takes the first block listed for the society.
        SignInTest.pick(select, R.id.blockInputField, "");
        SignInTest.pick(select, R.id.apartmentInputField, "101");
        // Choosing owner must reveal the moving-in option before occupancy is picked.
        select.findViewById(R.id.owner).performClick();
        View movingIn = select.findViewById(R.id.ownerMovingInLayout);
        await(() -> movingIn.getVisibility() == View.VISIBLE ? true : null);

        // Vacant plus proceed opens the web page with movementType HOUSE_VACANT at the end of its
        // URL.
        select.findViewById(R.id.vacant_layout).performClick();
        select.findViewById(R.id.proceedButton).performClick();
        Intent page = nextStarted(select);
        assertEquals(HybridGenericActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("&redirectToMyFlats=false&isDocumentConfigured=true&isTermsConfigured=false&movementType=HOUSE_VACANT"));
        // The apartment id joins society id, block and flat number: soc3, the first block North,
        // and 101.
        assertEquals("soc3-North-101", page.getStringExtra("apartmentId"));

        // Switching occupancy to moving-in on the same picker and proceeding again opens the
        // move-out web page for an owner instead.
        movingIn.performClick();
        select.findViewById(R.id.proceedButton).performClick();
        Intent moveOut = nextStarted(select);
        assertTrue(moveOut.getStringExtra("url").contains("/webview/move-out?"));
        assertEquals("OWNER", moveOut.getStringExtra("residentType"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void familyMemberIsReinvitedAndRenamed() throws IOException {
        // The family member is seeded before the resident signs in, with status INVITED and linked
        // to user1.
        StartFlow.server().table("family").put("fam90", BackendServer.map("id", "fam90", "name", "Meena Rao", "phone", "9000022222", "status", "INVITED", "userId", "user1"));
        BackendServer server = AccountJobsTest.resident(); // the app keeps the family that sign-in gives

        MyFamilyMemberActivity family = Robolectric.buildActivity(MyFamilyMemberActivity.class).setup().get();
        // Finds the recycler row whose text shows this member's name.
        View row = AccountJobsTest.row(family.findViewById(R.id.nbh_recv), "Meena Rao");
        // Tapping the phone area re-invites; the server records an invitedOn value on the member.
        row.findViewById(R.id.phoneLayout).performClick();
        assertTrue(await(() -> ((Map<String, Object>) server.table("family").get("fam90")).get("invitedOn")) != null);
        // Waits specifically for the success toast, since another toast may be the latest while
        // the request is in flight.
        assertEquals("Re-invited successfully", await(() -> "Re-invited successfully".equals(ShadowToast.getTextOfLatestToast()) ? ShadowToast.getTextOfLatestToast() : null));

        // Tapping the content area opens an appcompat edit dialog, whose name field uses the
        // flatNumberET id.
        row.findViewById(R.id.tenantContentLayout).performClick();
        androidx.appcompat.app.AlertDialog edit = await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
        ((TextView) edit.findViewById(R.id.flatNumberET)).setText("Meena Iyer");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename must reach the server's family record first.
        assertEquals("Meena Iyer", await(() -> "Meena Iyer".equals(((Map<String, Object>) server.table("family").get("fam90")).get("name")) ? "Meena Iyer" : null));
        TextView name = row.findViewById(R.id.nameTV);
        // The same row view then shows the new name, without reopening the screen.
        assertEquals("Meena Iyer", await(() -> "Meena Iyer".contentEquals(name.getText()) ? "Meena Iyer" : null));
    }
}
