/*
 * Tests each row of the More tab of home, checking that a tap opens the right screen, dialog or
 * sheet. Every test signs in through GateFlow, switches home to the More tab with
 * HomeGridTest.tab, then taps a row through row. row scrolls the list until the title is drawn,
 * because rows below the first screen are not laid out yet. Results are read as started intents,
 * opened activities, the latest alert dialog or a fragment found by its tag. All waiting goes
 * through StartFlow.await, which the tests use to poll until a value is non-null.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.GateFlow.home;
import static com.app.nobrokerhood.activities.GateFlow.signIn;
import static com.app.nobrokerhood.activities.HomeGridTest.opened;
import static com.app.nobrokerhood.activities.HomeGridTest.tab;
import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.PinLessBottomMessageDialog;
import com.app.nobrokerhood.onboarding.MultiProfileActivity;
import com.app.nobrokerhood.trainingfeedback.ScannedBarcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rows of the More tab of home, each opening its job. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    /** Home of the stand-in's resident, on its More tab. */
    private static HomeActivity more() throws Exception {
        // The resident signed in with this number lands on HomeActivity, and only then can the
        // More tab be selected.
        HomeActivity home = home("9876543210");
        tab(home, "More");
        return home;
    }

    /** Scrolls the More list down to the row of this title, as a user would, and taps it. */
    private static void row(HomeActivity home, String title) {
        // find and click search the whole decor view, so a title matches wherever it is drawn on
        // the window.
        View root = home.getWindow().getDecorView();
        RecyclerView list = await(() -> root.findViewById(R.id.rv_more));
        // Each poll that misses the title scrolls the list down by 100 pixels and returns null, so
        // await keeps polling. The poll that finds it returns the view and ends the loop. The
        // scrolling only goes down, so it relies on the list starting at its top.
        await(() -> {
            View shown = find(root, title);
            if (shown == null) {
                list.scrollBy(0, 100);
            }
            return shown;
        });
        // The tap happens only after the row is on screen, because click searches views that are
        // already drawn.
        click(root, title);
    }

    @Test
    public void switchProfileOpensTheProfilesOfThePhone() throws Exception {
        // This phone has more than one flat, so sign-in leads to the profile picker instead of
        // home. The test picks one flat to reach home, so that a second picker with the other flat
        // can be checked later.
        MultiProfileActivity picker = Robolectric.buildActivity(MultiProfileActivity.class, signIn("9123456780")).setup().get();
        click(picker.getWindow().getDecorView(), "B-201, Green Meadows");
        // Home is built from the intent the picker started, so it carries the flat that was just
        // chosen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(picker)).setup().get();
        tab(home, "More");
        row(home, "Switch profile");
        // opened is given the activity class and returns the screen it started, cast here to read
        // its rows.
        MultiProfileActivity again = (MultiProfileActivity) opened(home, MultiProfileActivity.class);
        // The second picker must list the flat that was not chosen first, which shows it reads the
        // phone's profiles again.
        assertNotNull(await(() -> find(again.getWindow().getDecorView(), "Tower 1-301, Lake View Residency")));
    }

    @Test
    public void howItWorksShowsTheOnboardingPages() throws Exception {
        HomeActivity home = more();
        row(home, "How it works");
        OnBoardingActivity pages = (OnBoardingActivity) opened(home, OnBoardingActivity.class);
        // Reached from More, the onboarding pages hide their get-started button; a GONE check
        // tells this apart from the first-run pages.
        assertEquals(View.GONE, pages.findViewById(R.id.getStartedButton).getVisibility());
    }

    @Test
    public void whatsNewShowsTheLatestNews() throws Exception {
        row(more(), "What's new");
        // Waits until any alert dialog has been shown, then reads its message view through the
        // platform's android.R.id.message.
        AlertDialog news = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("Book amenities, pay dues and chat with your neighbours from home.",
                ((TextView) news.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void supportOpensTheSupportScreen() throws Exception {
        HomeActivity home = more();
        row(home, "Support");
        opened(home, SupportActivity.class);
    }

    @Test
    public void fixNotificationsOpensTheTroubleshooter() throws Exception {
        HomeActivity home = more();
        row(home, "Fix notifications");
        opened(home, ActivityNotificationTroubleshoot.class);
    }

    @Test
    public void rateStaffTrainingOpensTheScanner() throws Exception {
        // Camera permission is granted first, so the tap is not answered by a permission request
        // and the next started intent is the scanner itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = more();
        row(home, "Rate staff training");
        assertEquals(ScannedBarcodeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void rateTheAppOpensTheReview() throws Exception {
        row(more(), "Rate the app");
        // The started-activity queue of the application is polled, not the one of home, because
        // the review screen may be started from another context.
        Intent review = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(NBReviewFragmentActivity.class.getName(), review.getComponent().getClassName());
    }

    @Test
    public void rateTheAppOpensTheReviewAfterComingBackToMore() throws Exception {
        HomeActivity home = more();
        // Waits for the More list to exist, so the first visit to the tab is complete before
        // leaving it.
        await(() -> home.findViewById(R.id.rv_more));
        tab(home, "Home");
        // The lambda returns home only as a non-null marker, once the fragment tagged MORE is gone
        // from the manager. This guarantees the next More tab builds a new fragment instead of
        // reusing the old one.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("MORE") == null ? home : null);
        tab(home, "More");
        row(home, "Rate the app");
        Intent review = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(NBReviewFragmentActivity.class.getName(), review.getComponent().getClassName());
    }

    @Test
    public void logOutLeadsTheLauncherToOnboarding() throws Exception {
        HomeActivity home = more();
        row(home, "Log out");
        // The intent that log-out starts is given to the launcher. The launcher routing to
        // onboarding instead of home shows that the signed-in state was cleared.
        DoorSplashScreen launcher = Robolectric.buildActivity(DoorSplashScreen.class, nextStarted(home)).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void pinlessEntryOpensItsSheet() throws Exception {
        HomeActivity home = more();
        row(home, "Pinless entry");
        // The sheet has no activity of its own, so it is looked up in the fragment manager by the
        // tag it was shown with.
        Object sheet = await(() -> home.getSupportFragmentManager().findFragmentByTag("PinLessBottomMessageDialog"));
        assertEquals(PinLessBottomMessageDialog.class, sheet.getClass());
    }
}
