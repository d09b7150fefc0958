package com.app.nobrokerhood.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;

/** My vehicles lists the vehicles added to the flat. */
@RunWith(RobolectricTestRunner.class)
public class VehicleListActivityTest {

    @Test
    public void listsTheFlatsVehicles() throws Exception {
        BackendServer server = GateFlow.signedIn();
        server.table("vehicles").clear();
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", "veh1");
        v.put("no", "KA01AB1234");
        v.put("type", "FOUR_WHEELER");
        v.put("apartmentId", "soc1-A-101");
        server.table("vehicles").put("veh1", v);

        VehicleListActivity activity = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.vehicles_list);
        StartFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? true : null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("KA01AB1234  FOUR_WHEELER", list.getAdapter().getItem(0));
    }
}
