/*
 * Checks that home's grid tiles, carousel card, floating quick-action menu and server-sent grid
 * each start the expected screen for a signed-in resident, using Robolectric and the shared
 * BackendServer. The static helpers are also used by HomeEntriesTest: tab selects a bottom tab by
 * title, open taps text anywhere in a window, and opened takes the next started intent, checks its
 * target, and builds that activity, failing if it finishes at once. Tests that change a server row
 * restore it in finally.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.GateFlow.home;
import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.admin.ui.AdminActivity;
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.SocietyDocumentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.BackendServer;

/** The jobs that home opens: its grid's tiles, the carousel card, the quick actions and the society's own grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    /** Selects the bottom tab of this title. */
    static void tab(HomeActivity home, String title) {
        // The menu may fill in after home loads, so the lookup polls until an item with this title
        // exists, and contentEquals compares against the CharSequence title.
        MenuItem item = await(() -> {
            for (int i = 0; i < home.bottomNavigationView.getMenu().size(); i++) {
                if (title.contentEquals(home.bottomNavigationView.getMenu().getItem(i).getTitle())) {
                    return home.bottomNavigationView.getMenu().getItem(i);
                }
            }
            return null;
        });
        // Selecting by item id goes through the same selection listener as a tap on the tab.
        home.bottomNavigationView.setSelectedItemId(item.getItemId());
    }

    /** Taps what shows this text and opens the screen that the tap started, as the phone would. */
    static Activity open(Activity from, String text, Class<? extends Activity> expected) {
        click(from.getWindow().getDecorView(), text);
        return opened(from, expected);
    }

    /** The screen that the last tap on this one started, opened as the phone would. */
    static Activity opened(Activity from, Class<? extends Activity> expected) {
        // Takes the next intent the from activity started, so each call uses up one start.
        Intent started = nextStarted(from);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Built with the started intent so its extras reach the screen as they would on a phone.
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void gridTilesOpenTheirScreens() throws Exception {
        HomeActivity home = home("9876543210");
        // Each open uses up one started intent, so each tap must start exactly the screen named
        // with it.
        open(home, "Notify gate", NotifyGateActivity.class);
        open(home, "SOS", SosStep1Activity.class);
        open(home, "Amenities", FacilitiesActivity.class);
        open(home, "Payments", MaintenanceActivity.class);
        open(home, "Daily help", MyDailyHelpActivity.class);
        open(home, "Visitors", VisitorsActivity.class);
        open(home, "Documents", SocietyDocumentsActivity.class);
    }

    @Test
    public void gridTilesShowTheirIcons() throws Exception {
        View home = home("9876543210").getWindow().getDecorView();
        // Each pair is a tile title and the drawable resource its icon must be loaded from.
        for (Object[] tile : new Object[][]{{"Visitors", R.drawable.ic_new_gate_updates}, {"Amenities", R.drawable.ic_new_amenities}}) {
            View title = await(() -> find(home, (String) tile[0]));
            // The icon is taken as the first child of the title's parent.
            ImageView icon = (ImageView) ((ViewGroup) title.getParent()).getChildAt(0);
            // getCreatedFromResId gives the resource id the shadowed drawable was loaded from.
            assertEquals(tile[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adminTileShowsOnlyToTheSocietyAdmin() throws Exception {
        BackendServer server = StartFlow.server();
        // The user1 row is changed in place, so the admin flag applies to the next sign-in of this
        // number.
        Map<String, Object> asha = (Map<String, Object>) server.table("users").get("user1");
        View resident = home("9876543210").getWindow().getDecorView();
        // Waiting for Daily help makes sure the grid has loaded, so a missing Admin tile is not
        // just a grid not drawn yet.
        await(() -> find(resident, "Daily help"));
        assertEquals(null, find(resident, "Admin"));

        asha.put("admin", true);
        try {
            // A fresh sign-in after setting the flag, so home shows the Admin tile.
            open(home("9876543210"), "Admin", AdminActivity.class);
        } finally {
            // Restored because the server is shared with the other tests.
            asha.put("admin", false);
        }
    }

    @Test
    public void carouselCardOpensTheHousehold() throws Exception {
        HomeActivity home = home("9876543210");
        open(home, "Asha Rao", MyFamilyMemberActivity.class);
    }

    @Test
    public void quickActionsOpenTheirScreens() throws Exception {
        HomeActivity home = home("9876543210");
        View fab = home.findViewById(R.id.home_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The quick-action menu is a dialog fragment found by its tag once it is added.
        DialogFragment menu = (DialogFragment) await(() -> home.getSupportFragmentManager().findFragmentByTag("HomeMenuDialogFragment"));
        // Waits until the menu's view exists and shows the amenity option.
        View card = await(() -> menu.getView() != null && find(menu.getView(), "Book an amenity") != null ? menu.getView() : null);
        click(card, "Book an amenity");
        Intent started = nextStarted(home);
        assertEquals(FacilitiesActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeTakesTheSocietysGridWhenItsConfigArrives() throws Exception {
        BackendServer server = StartFlow.server();
        // Kept so finally can put the original grid back.
        Object grid = server.table("config").get("home_grid_list_v10");
        // Copied so the extra row does not go into the original list.
        List<Object> rows = new java.util.ArrayList<>((List<Object>) grid);
        // Puts a one-column grid with one COURIER tile at the top, and its activityToLaunch names
        // VisitorsActivity, which home must start on a tap.
        rows.add(0, BackendServer.map("type", "GRID", "spanCount", 1, "firstVisibleItemCount", 1, "heading", "Parcels",
                "headingType", "small", "item", List.of(BackendServer.map("id", "COURIER", "title", "Parcels at the gate",
                        "featureType", "COURIER", "activityToLaunch", "com.app.nobrokerhood.activities.VisitorsActivity"))));
        server.table("config").put("home_grid_list_v10", rows);
        try {
            // Signed in after the config change, so the grid home loads already holds the added
            // tile.
            HomeActivity home = home("9876543210");
            open(home, "Parcels at the gate", VisitorsActivity.class);
        } finally {
            server.table("config").put("home_grid_list_v10", grid);
        }
    }
}
