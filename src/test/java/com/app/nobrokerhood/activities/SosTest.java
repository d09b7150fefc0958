/*
 * Drives an SOS from start to finish on one BackendServer. The resident raises it on
 * SosStep1Activity. The test then reads the id that the server stored in its sos table.
 * FamilySosActivity, opened with that id as its extra, must show the raiser's name and flat. The
 * second screen needs the row the first one stored, so the steps must run in this order.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** The SOS tile alerts the guards for the flat; a family member's push then shows who raised it and where. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    @Test
    public void alertReachesGuardsAndFamily() throws IOException {
        BackendServer server = IntercomFlow.resident("person-sos");
        SosStep1Activity sos = Robolectric.buildActivity(SosStep1Activity.class).setup().get();
        sos.findViewById(R.id.sosRaiseButton).performClick();
        // An empty status is mapped to null, so await keeps polling until the screen has written
        // something.
        String status = await(() -> {
            String text = ((TextView) sos.findViewById(R.id.sosStatus)).getText().toString();
            return text.isEmpty() ? null : text;
        });
        assertTrue(status, status.contains("A-101"));

        // Takes the first value the sos table yields; the test relies on that row being the one
        // just raised.
        String sosId = (String) ((Map<?, ?>) server.table("sos").values().iterator().next()).get("sosId");
        Intent push = new Intent().putExtra("sosId", sosId);
        FamilySosActivity family = Robolectric.buildActivity(FamilySosActivity.class, push).setup().get();
        String details = await(() -> {
            String text = ((TextView) family.findViewById(R.id.familySosDetails)).getText().toString();
            // Text that does not yet start with the raiser's name counts as not loaded, so a
            // placeholder cannot end the wait.
            return text.startsWith("Asha Rao") ? text : null;
        });
        assertTrue(details, details != null && details.contains("A-101"));
    }
}
