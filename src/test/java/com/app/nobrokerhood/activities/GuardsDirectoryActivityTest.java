/*
 * A Robolectric test that seeds one guard for soc1, marked inside and logged in with a named area.
 * It then opens the guard directory and checks that the list groups the guard under that area. It
 * polls until the adapter has more than one item, the area's header row plus the guard's row, and
 * then reads both texts in list order.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** The guard directory lists the society's guards under the area each guards. */
@RunWith(RobolectricTestRunner.class)
public class GuardsDirectoryActivityTest {

    @Test
    public void insideGuardsAreListedByArea() throws IOException {
        BackendServer server = GateFlow.signedIn();
        // inside and loggedIn are both true for this guard.
        server.table("guards").put("g1", Map.of("id", "g1", "societyId", "soc1", "inside", true, "loggedIn", true,
                "area", Map.of("id", "main-gate", "name", "Main gate"),
                "person", Map.of("id", "g1", "name", "Ramesh", "phone", "9000000009")));

        GuardsDirectoryActivity screen = Robolectric.buildActivity(GuardsDirectoryActivity.class).setup().get();
        RecyclerView guards = await(() -> {
            RecyclerView list = screen.findViewById(R.id.guardsRecyclerView);
            // More than one item means the area header and at least one guard row have been bound.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1 ? list : null;
        });
        // rowTexts collects the header title and the guard name in list order, so the area's name
        // must come before its guard.
        assertEquals("[Main gate, Ramesh]", GateFlow.rowTexts(guards, R.id.textViewTitle, R.id.txtGuardName).toString());
    }
}
