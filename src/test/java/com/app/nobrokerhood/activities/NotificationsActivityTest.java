/*
 * Tests that NotificationsActivity loads the notifications of the signed-in user from the backend.
 * The notifications table is emptied and a single entry is put in, so the list is expected to hold
 * exactly one row. The row count is polled, because the list fills only after the request returns.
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

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;

/** The notification list shows the notifications the backend holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void listShowsTheBackendsNotifications() throws Exception {
        BackendServer server = GateFlow.signedIn();
        // Without clearing, entries left by sign-in or by earlier tests would also be listed and
        // change the count.
        server.table("notifications").clear();
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", "n1");
        n.put("title", "Water supply");
        n.put("message", "Tank cleaning at 10");
        // createdOn and deeplink are filled so the entry has every field the list reads; an empty
        // deeplink means it has no link.
        n.put("createdOn", 1L);
        n.put("deeplink", "");
        server.table("notifications").put("n1", n);

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the first non-zero count, then requires it to be exactly one.
        assertEquals(1, (int) await(() -> list.getAdapter().getItemCount() > 0 ? list.getAdapter().getItemCount() : null));
    }
}
