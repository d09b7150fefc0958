/*
 * Tests adding a maid to the flat, rating her and recording her attendance, all against a backend
 * created fresh before each test. maidProfile walks from the home grid through the add row and the
 * Maid kind to the first maid's profile, and returns the intent that opens it. Both tests start
 * from that intent. The first test reuses it to open the profile twice, once to add the maid and
 * once to rate her. Results are checked in the server's help_ratings and attendance tables.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.facilities.ui.FacilityBookingTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Daily help: adding a maid to the flat and rating her, and her attendance. */
@RunWith(RobolectricTestRunner.class)
public class DailyHelpTest {
    private BackendServer server;

    @Before
    public void backend() throws IOException {
        // JUnit runs this before every test, so each test reads and writes its own server.
        server = StartFlow.server();
    }

    @Test
    public void maidAddedToFlatThenRated() throws IOException {
        Intent profileIntent = maidProfile();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        profile.findViewById(R.id.add_help_layout).performClick();
        // Adding the help is expected to close the profile, and that close is waited for before
        // the list is opened.
        await(() -> profile.isFinishing() ? true : null);

        MyDailyHelpActivity mine = Robolectric.buildActivity(MyDailyHelpActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.daily_help_list);
        // The list always ends with an add row, so more than one item means the added maid's row
        // is there.
        List<String> names = await(() -> rows.getAdapter().getItemCount() > 1 ? GateFlow.rowTexts(rows, R.id.name_text) : null);
        assertEquals("Lakshmi", names.get(0));

        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        again.findViewById(R.id.rating_layout).performClick();
        ((RatingBar) again.findViewById(R.id.user_rating_bar)).setRating(4);
        type(again, R.id.review_edit_text, "Always on time");
        again.findViewById(R.id.submit_button).performClick();
        Map<?, ?> ratings = await(() -> {
            // Ratings are grouped by help id, then by resident. The supplier returns null until at
            // least one rating is stored.
            Map<?, ?> byResident = (Map<?, ?>) server.table("help_ratings").get("help-1");
            return byResident == null || byResident.isEmpty() ? null : byResident;
        });
        // The first resident's entry holds the four stars set on the bar.
        assertEquals(4, ((Map<?, ?>) ratings.values().iterator().next()).get("rating"));
    }

    @Test
    public void markedVisitShowsInTodaysAttendance() throws IOException {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, maidProfile()).setup().get();
        // Advancing the main looper by two seconds lets work posted with a delay run before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        profile.findViewById(R.id.tv_mark_as_present).performClick();
        // Confirming the dialog is what records the visit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Attendance for that person may be absent at first. getOrDefault treats that as an empty
        // list, and the wait continues until an entry appears.
        await(() -> ((List<?>) server.table("attendance").getOrDefault("person-help-1", List.of())).isEmpty() ? null : true);

        profile.findViewById(R.id.tv_details).performClick();
        DialogFragment visits = await(() -> (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("AttendanceDialogFragment"));
        RecyclerView list = visits.getView().findViewById(R.id.recyclerView);
        // Exactly one visit shows, the one just marked.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The maids of the society, as home's Daily help opens them (its add row, then the kind Maid), and the first one's profile. */
    private static Intent maidProfile() throws IOException {
        MyDailyHelpActivity mine = (MyDailyHelpActivity) HomeGridTest.open(GateFlow.home("9876543210"), "Daily help", MyDailyHelpActivity.class);
        RecyclerView helps = mine.findViewById(R.id.daily_help_list);
        // The last adapter position is the add row. The supplier returns null while the adapter is
        // empty.
        int footer = await(() -> helps.getAdapter().getItemCount() > 0 ? helps.getAdapter().getItemCount() - 1 : null);
        // Scrolling first makes sure the add row has a laid-out view holder to tap.
        helps.scrollToPosition(footer);
        tap(await(() -> helps.findViewHolderForAdapterPosition(footer)).itemView);
        DialogFragment kinds = await(() -> (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("AddNewHelpDialogFragment"));
        // Picking Maid starts a new list screen. Its intent is used to build the list of the
        // society's maids.
        FacilityBookingTest.click(await(kinds::getView), "Maid");
        MyDailyHelpActivity list = Robolectric.buildActivity(MyDailyHelpActivity.class, nextStarted(mine)).setup().get();
        RecyclerView rows = list.findViewById(R.id.daily_help_list);
        // The first maid's profile area is tapped, and the intent it starts is returned for the
        // callers to open.
        await(() -> rows.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.profile_layout).performClick();
        return nextStarted(list);
    }
}
