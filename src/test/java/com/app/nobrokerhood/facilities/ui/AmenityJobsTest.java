/*
 * Drives FacilitiesActivity through amenity flows against one BackendServer. Each test signs a
 * resident in through IntercomFlow and may seed rows into the server's bookings table. It then
 * opens the screen with or without the notification flag and taps through by visible text using
 * click. Results are checked on screen and in the server's tables. The seeded maps are the same
 * objects the server holds, so the tests watch them change in place. Hand-offs to payment are
 * checked through the next started intent naming MaintenanceActivity.
 */
package com.app.nobrokerhood.facilities.ui;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click;
import static com.app.nobrokerhood.facilities.ui.FacilityBookingTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.fragments.AmenityBookingStatusFragment;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.maintenance.ui.WaitDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** My bookings, co-booking answers, subscriptions and classes, each opened as its deeplink opens the amenities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the screens are one long column
public class AmenityJobsTest {

    /**
     * Uses society soc1 and flat soc1-A-101, the same flat the seeded bookings carry.
     * fromNotification selects the deeplink entry.
     */
    private static FacilitiesActivity open(boolean fromNotification, FacilitiesActivity.FacilityType type) {
        Intent intent = FacilitiesActivity.createIntent(RuntimeEnvironment.getApplication(), "soc1", "soc1-A-101",
                fromNotification, type, null);
        return Robolectric.buildActivity(FacilitiesActivity.class, intent).setup().get();
    }

    /** A booking of a unit of the Tennis Court tomorrow at 6, as the server keeps it. */
    private static Map<String, Object> booking(BackendServer server, String id, String booker, int unit, List<Object> invitees) {
        // The Calendar steps to tomorrow and truncates to midnight, so date and endDate both hold
        // tomorrow's start of day. The slot itself is carried by the strings 06:00 and 07:00.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Map.of takes at most ten pairs, so the row is built in two halves and copied into a
        // mutable LinkedHashMap that the server can change later.
        Map<String, Object> bk = new LinkedHashMap<>(Map.of("id", id, "personId", booker, "apartmentId", "soc1-A-101",
                "createdOn", System.currentTimeMillis(), "facilityId", "fac1", "unit", unit, "unitId", "fac1-u" + unit,
                "date", day.getTimeInMillis(), "endDate", day.getTimeInMillis(), "fromTime", "06:00"));
        // The booker is counted as a user, so one invitee gives a totalUserCount of "2". With no
        // invitees the status is SUCCESSFULL; otherwise it is PENDING_APPROVAL.
        bk.putAll(Map.of("toTime", "07:00", "fromTimeString", "06:00", "toTimeString", "07:00", "additionalUsers", invitees,
                "totalUserCount", String.valueOf(invitees.size() + 1), "amount", "200.0",
                "bookingStatus", invitees.isEmpty() ? "SUCCESSFULL" : "PENDING_APPROVAL"));
        server.table("bookings").put(id, bk);
        return bk;
    }

    /** From the amenities list: the Tennis Court's booking page, today, a unit, a session and its slot at this place, picked. */
    public static void pickTennisSlot(View root, String unit, String session, int slot) {
        // Each text click waits for its text to appear. The Book button is clicked directly,
        // without the delay that tap adds.
        click(root, "Tennis Court");
        await(() -> root.<View>findViewById(R.id.facility_detail_book)).performClick();
        click(root, "Today");
        click(root, unit);
        // sessionSlots waits for more than slot rows, so getChildAt(slot) finds a row.
        RecyclerView slots = FacilityBookingTest.sessionSlots(root, session, slot);
        slots.getChildAt(slot).performClick();
        // Returns once the adapter reports a selected slot, so the caller can go on to booking.
        await(() -> ((app.amenities.adapters.TimeSlotAdapter) slots.getAdapter()).getSelectedSlot());
    }

    /**
     * Recurses into child fragment managers, because the wait dialog may sit inside a nested
     * fragment.
     */
    private static boolean waiting(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof WaitDialogFragment || waiting(f.getChildFragmentManager())) return true;
        }
        return false;
    }

    /** The last dialog shown that is still showing: one that another screen opened and closed after it is passed over. */
    private static Dialog shownDialog() {
        // Scans the shown dialogs from newest to oldest.
        return await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
            return null;
        });
    }

    /** The bookings deeplink lists my booking; I cancel it, then book the same slot again and am sent to pay. */
    @Test
    public void cancelAndBookAgain() throws Exception {
        BackendServer server = IntercomFlow.resident("person-mybookings");
        Map<String, Object> bk = booking(server, "seed-mine", "person-mybookings", 1, new ArrayList<>());
        FacilitiesActivity screen = open(true, FacilitiesActivity.FacilityType.FACILITY);
        View root = screen.getWindow().getDecorView();
        // The seeded SUCCESSFULL booking offers Cancel. The confirm dialog's button has the id
        // btn_checkin.
        click(root, "Cancel");
        tap(shownDialog().findViewById(R.id.btn_checkin));
        // Passes once the server has updated the seeded row in place.
        assertNotNull(await(() -> "CANCELLED".equals(bk.get("bookingStatus")) ? true : null));

        click(root, "Book again");
        // await repeats the whole lookup until a showing dialog contains actionButton.
        tap(await(() -> shownDialog().findViewById(R.id.actionButton)));
        Intent pay = nextStarted(screen);
        assertEquals(MaintenanceActivity.class.getName(), pay.getComponent().getClassName());
        // Two rows belong to this person: the cancelled seed and the new booking.
        assertEquals(2, server.table("bookings").values().stream()
                .filter(o -> "person-mybookings".equals(((Map<?, ?>) o).get("personId"))).count());
    }

    /** A neighbour asked me along to their booking: I accept it on my bookings and the card takes the answer. */
    @Test
    public void acceptCoBooking() throws Exception {
        BackendServer server = IntercomFlow.resident("person-invitee");
        // me is the same map stored in the booking's additionalUsers, so accepting shows up as its
        // state turning ACCEPTED.
        Map<String, Object> me = new LinkedHashMap<>(Map.of("personId", "person-invitee", "name", "Asha Rao",
                "apartmentId", "soc1-A-101", "isFamilyMember", false, "state", "PENDING"));
        booking(server, "seed-invite", "person-neighbour", 2, new ArrayList<>(List.of(me)));
        FacilitiesActivity screen = open(true, FacilitiesActivity.FacilityType.FACILITY);
        View root = screen.getWindow().getDecorView();
        click(root, "Accept");
        assertNotNull(await(() -> "ACCEPTED".equals(me.get("state")) ? true : null));
        // Both answer buttons leave the card once the answer is taken. find also returns null for
        // hidden views.
        assertNotNull(await(() -> find(root, "Accept") == null ? true : null));
        assertNull(find(root, "Reject"));
    }

    /** Tennis from the amenities list with a neighbour asked along: the booking waits for them, and its status lists them. */
    @Test
    public void coBookingStatusListsTheAskedNeighbour() throws Exception {
        IntercomFlow.resident("person-cobooker");
        // Built without an intent, so the amenities list opens instead of a deeplink.
        FacilitiesActivity screen = Robolectric.buildActivity(FacilitiesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        pickTennisSlot(root, "Unit 2", "Evening", 1);
        ((TextView) root.findViewById(R.id.userInput)).setText("Kiran Das");
        tap(root.findViewById(R.id.addUser));
        ((CheckBox) root.findViewById(R.id.tnxCheckbox)).setChecked(true);
        tap(root.findViewById(R.id.bookButton));
        // Yields null until an AmenityBookingStatusFragment exists with a view, so await keeps
        // polling.
        View status = await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AmenityBookingStatusFragment).map(Fragment::getView).findFirst().orElse(null));
        assertNotNull(await(() -> find(status, "Kiran Das")));
        assertNotNull(find(status, "Pending"));
    }

    /** The Gym's monthly plan from the amenities list, a slot, terms: subscribed and sent to pay; back, it is in my subscriptions. */
    @Test
    public void subscribeToPlan() throws Exception {
        BackendServer server = IntercomFlow.resident("person-subscriber");
        FacilitiesActivity screen = open(false, FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE);
        View root = screen.getWindow().getDecorView();
        click(root, "Gym");
        tap(await(() -> root.findViewById(R.id.facility_detail_subscribe)));
        click(root, "Unit 1");
        click(root, "Monthly");
        View subscribe = root.findViewById(R.id.amenity_sub_description_label);
        // The subscribe control counts only once it is enabled, after the unit and plan are
        // picked.
        tap(await(() -> subscribe.isEnabled() ? subscribe : null));
        click(root, "Today");
        FacilityBookingTest.sessionSlots(root, "Morning", 0).getChildAt(0).performClick();
        ((CheckBox) await(() -> root.findViewById(R.id.tnxCheckbox))).setChecked(true);
        tap(root.findViewById(R.id.bookButton));
        Intent pay = nextStarted(screen);
        assertEquals(MaintenanceActivity.class.getName(), pay.getComponent().getClassName());
        Map<?, ?> sub = (Map<?, ?>) server.table("subscriptions").values().stream()
                .filter(o -> "person-subscriber".equals(((Map<?, ?>) o).get("personId"))).findFirst().get();
        assertEquals("plan1", sub.get("amenitySubscriptionId"));
        // The bill id the server stored is what the payment screen receives as invoice_id.
        assertEquals(sub.get("billId"), pay.getStringExtra("invoice_id"));
        // Feeds a successful payment result back to the screen, as if returning from payment.
        shadowOf(screen).receiveResult(pay, Activity.RESULT_OK, null);
        click(root, "My subscriptions"); // from the subscription's page
        RecyclerView mine = await(() -> root.findViewById(R.id.subscription_list));
        assertNotNull(await(() -> find(mine, "Gym")));
    }

    /** Yoga from the amenities list: book a session, pay, see the booking and cancel it. */
    @Test
    public void bookAndCancelClass() throws Exception {
        BackendServer server = IntercomFlow.resident("person-yoga");
        FacilitiesActivity screen = open(false, FacilitiesActivity.FacilityType.CLASS_UNSUBSCRIBE);
        View root = screen.getWindow().getDecorView();
        click(root, "Morning Yoga");
        click(root, "Book");
        click(root, "Meera");
        tap(await(() -> root.findViewById(R.id.today_chip)));
        RecyclerView slots = root.findViewById(R.id.reviewsRv);
        // Taps the first slot once the list has rows.
        await(() -> slots.getChildCount() > 0 ? slots : null).getChildAt(0).performClick();
        tap(root.findViewById(R.id.class_book_button));
        Intent pay = nextStarted(screen);
        assertEquals(MaintenanceActivity.class.getName(), pay.getComponent().getClassName());
        // the booking's page is loaded (no wait dialog) before the payment comes back, as it is for a user who pays
        await(() -> waiting(screen.getSupportFragmentManager()) ? null : true);
        shadowOf(screen).receiveResult(pay, Activity.RESULT_OK, null);
        click(root, "Cancel");
        // class_confirm_yes confirms the cancellation.
        tap(shownDialog().findViewById(R.id.class_confirm_yes));
        // The first booking of this person, which is the one just paid for.
        Map<?, ?> bk = (Map<?, ?>) server.table("bookings").values().stream()
                .filter(o -> "person-yoga".equals(((Map<?, ?>) o).get("personId"))).findFirst().get();
        assertNotNull(await(() -> "CANCELLED".equals(bk.get("bookingStatus")) ? true : null));
    }
}
