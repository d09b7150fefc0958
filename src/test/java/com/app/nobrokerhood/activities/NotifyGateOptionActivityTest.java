/*
 * Tests that a delivery pre-approved from NotifyGateOptionActivity is stored as an expected visit
 * with a passcode. The bundleTitleKey extra opens the delivery form as NotifyGateDeliveryFragment.
 * The test waits for that fragment's view, picks the first company by binding its row by hand,
 * then submits. It then searches the visits table for the visit of that company.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.NotifyGateDeliveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** Pre-approving a delivery: the gate then expects it, with a passcode. */
@RunWith(RobolectricTestRunner.class)
public class NotifyGateOptionActivityTest {

    @Test
    public void preApprovedDeliveryIsExpectedAtTheGate() throws IOException {
        BackendServer server = GateFlow.signedIn();

        // The value delivery picks which option form the activity shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyGateOptionActivity.class).putExtra("bundleTitleKey", "delivery");
        NotifyGateOptionActivity screen = Robolectric.buildActivity(NotifyGateOptionActivity.class, intent).setup().get();
        // The fragment is added after setup, so its view is polled for among all the fragments in
        // the manager.
        View form = await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof NotifyGateDeliveryFragment) return f.getView();
            }
            return null;
        });
        RecyclerView companies = form.findViewById(R.id.delivery_companies);
        // The company row at position 0 is built and bound outside layout. Its item view is not in
        // the list, but its click listener still reaches the form.
        RecyclerView.ViewHolder amazon = companies.getAdapter().createViewHolder(companies, 0);
        companies.getAdapter().bindViewHolder(amazon, 0);
        // The selection is made first, because submit needs a company to name in the visit.
        amazon.itemView.findViewById(R.id.notify_gate_container).performClick();
        form.findViewById(R.id.delivery_submit).performClick();

        // The visit is found by its company, not by id, because the server chooses the id. The
        // first match is taken.
        Map<?, ?> visit = await(() -> server.table("visits").values().stream().map(v -> (Map<?, ?>) v)
                .filter(v -> "Amazon".equals(v.get("company"))).findFirst().orElse(null));
        assertEquals("EXPECTED", visit.get("status"));
        assertEquals("DELIVERY", visit.get("visitorType"));
        // Only the presence of a passcode is checked; its value comes from the server.
        assertNotNull(visit.get("passCode"));
    }
}
