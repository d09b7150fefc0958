/*
 * Signs a resident in, adds a pinless amenity row to the server, and shows
 * NearByAmenitiesScanDialogueFragment in a bare FragmentActivity. It then feeds the fragment's
 * ranging observer a beacon whose Bluetooth address equals the row's macId. The list must then
 * show only Gym. The observer is called again on every polling round, so a beacon reported before
 * the amenity list loaded is reported once more.
 */
package com.app.nobrokerhood.fragments;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GateFlow;
import com.app.nobrokerhood.activities.IntercomFlow;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import server.BackendServer;

/** Pinless entry: an amenity gate whose beacon is in range is offered to the resident. */
@RunWith(RobolectricTestRunner.class)
public class NearByAmenitiesScanDialogueFragmentTest {

    @Test
    public void amenityInRangeIsListed() throws IOException {
        // The resident's cached flat is in soc1 (an earlier test may have switched society).
        BackendServer server = IntercomFlow.resident("person-scan");
        // macId equals the Bluetooth address of the beacon built below; the test expects that
        // match to link the beacon to Gym.
        server.table("pinlessAmenities").put("gym", Map.of("societyId", "soc1", "amenityId", "gym", "amenityIdShortCode", "12",
                "societyIdShortCode", "34", "amenityName", "Gym", "hasClasses", false, "amenityIcon", "",
                "macId", "AA:BB:CC:DD:EE:01", "deviceInfo", "", "passcode", ""));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearByAmenitiesScanDialogueFragment scan = new NearByAmenitiesScanDialogueFragment();
        scan.show(host.getSupportFragmentManager(), "scan");
        // Runs pending main-looper work so that the dialog's view exists before requireView is
        // called.
        ShadowLooper.idleMainLooper();

        Beacon gym = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3("2")
                .setBluetoothAddress("AA:BB:CC:DD:EE:01").build();
        RecyclerView list = scan.requireView().findViewById(R.id.nearby_amenities_list);
        await(() -> {
            scan.getRangingObserver().onChanged(Collections.singletonList(gym));
            return list.getAdapter().getItemCount() > 0 ? true : null;
        });
        // The list's toString being [Gym] means exactly one row, and it carries that name.
        assertEquals("[Gym]", GateFlow.rowTexts(list, R.id.beacon_name).toString());
    }
}
