package com.app.nobrokerhood.facilities.ui;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.BackendServer;

/** Amenity jobs from the amenities screen, as a resident goes through them. */
@RunWith(RobolectricTestRunner.class)
public class FacilityBookingTest {

    /** The shown view with this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    public static void click(View root, String text) {
        View v = await(() -> find(root, text));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent(); // the touch goes to the row
        tap(v);
    }

    /**
     * The slots of a session of the day, with more than count rows. The day's slots coming in after the session was
     * picked hide the list until a session is picked again, as the user then does.
     */
    public static RecyclerView sessionSlots(View root, String session, int count) {
        RecyclerView slots = root.findViewById(R.id.timeSlotList);
        for (int i = 0; i < 3; i++) {
            click(root, session);
            Boolean shown = await(() -> slots.isShown() && slots.getChildCount() > count ? Boolean.TRUE
                    : slots.getVisibility() == View.GONE ? Boolean.FALSE : null);
            if (Boolean.TRUE.equals(shown)) return slots;
        }
        return slots;
    }

    /** Facility list, the facility's page, today, a unit, a morning slot, terms, pay: booked and sent to payment. */
    @Test
    public void bookSlotAndPay() throws Exception {
        BackendServer server = IntercomFlow.resident("person-amenity");
        FacilitiesActivity screen = Robolectric.buildActivity(FacilitiesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        click(root, "Tennis Court");
        await(() -> root.<View>findViewById(R.id.facility_detail_book)).performClick();
        click(root, "Today");
        click(root, "Unit 1");
        sessionSlots(root, "Morning", 0).getChildAt(0).performClick();
        // the slot shows picked (next layout pass) and its price once the server gave the slot's capacity
        await(() -> root.<View>findViewById(R.id.totalPrice).isShown() ? true : null);
        ((CheckBox) root.findViewById(R.id.tnxCheckbox)).setChecked(true);
        tap(root.findViewById(R.id.bookButton));

        Intent pay = nextStarted(screen);
        assertEquals(MaintenanceActivity.class.getName(), pay.getComponent().getClassName());
        Map<?, ?> booking = (Map<?, ?>) server.table("bookings").values().stream()
                .filter(b -> "person-amenity".equals(((Map<?, ?>) b).get("personId"))).findFirst().get();
        assertEquals("fac1", booking.get("facilityId"));
        assertEquals("06:00", booking.get("fromTime"));
        assertEquals(booking.get("billId"), pay.getStringExtra("invoice_id"));
    }

    /** An approved booking opened on its own page: its cancel button shows. */
    @Test
    public void approvedBookingCanBeCancelled() throws Exception {
        IntercomFlow.resident("person-amenity-done");
        FacilityBookingWrapper booking = BackendServer.GSON.fromJson("{\"booking\":{\"id\":\"bk-7\",\"bookingStatus\":\"APPROVED\"}}", FacilityBookingWrapper.class);
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FacilityBookingDoneFragment.newInstance(booking)).commitNow();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textCancelBooking).getVisibility());
    }
}
