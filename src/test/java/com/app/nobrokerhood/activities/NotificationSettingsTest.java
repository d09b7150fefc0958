/*
 * Tests two screens of notification settings against the backend. switchOffIsSaved opens
 * NotificationSettingsActivity and reaches a switch nested two lists deep: a list of groups, each
 * group holding its own list of switch rows. row builds those rows by hand through the adapter.
 * The second test taps the troubleshooter's test button, then checks both the status text and the
 * notification the server stored.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** The resident turns a notification off in the settings, and asks for a test notification when none arrive. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Test
    public void switchOffIsSaved() throws IOException {
        // IntercomFlow.resident signs in the person with this id, and settings are saved on the
        // server under that same id.
        BackendServer server = IntercomFlow.resident("person-settings");
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        RecyclerView groups = screen.findViewById(R.id.shimmer_list_recycler);
        // More than one group is needed, because the test uses the group at position 1.
        RecyclerView.Adapter<?> settings = await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 1 ? groups.getAdapter() : null);
        // The group row is a ViewGroup whose child at index 1 is the nested list of switch rows;
        // the row and list layouts must keep this order.
        RecyclerView rows = (RecyclerView) ((ViewGroup) row(groups, settings, 1)).getChildAt(1);
        View firstSwitch = row(rows, rows.getAdapter(), 0);
        firstSwitch.performClick(); // after the phone's own group (ringtone, vibration): notices

        // Returns false only once the saved settings of this person hold NOTICE as FALSE, and null
        // until then. A missing entry or a still-true value keeps polling.
        assertEquals(false, await(() -> {
            Map<?, ?> saved = (Map<?, ?>) server.table("notificationSettings").get("person-settings");
            return saved != null && Boolean.FALSE.equals(saved.get("NOTICE")) ? false : null;
        }));
    }

    @Test
    public void troubleshootSendsATestNotification() throws IOException {
        BackendServer server = IntercomFlow.resident("person-trouble");
        // The table is emptied first, so the test notification is the only one and its id is n1.
        server.table("notifications").clear();
        ActivityNotificationTroubleshoot screen = Robolectric.buildActivity(ActivityNotificationTroubleshoot.class).setup().get();
        screen.findViewById(R.id.troubleshoot_test).performClick();

        TextView status = screen.findViewById(R.id.troubleshoot_status);
        String sent = screen.getString(R.string.troubleshoot_test_sent);
        // Both the status text and the expected string come from the same resource, so the test
        // does not depend on the wording.
        assertEquals(sent, await(() -> sent.contentEquals(status.getText()) ? sent : null));
        assertEquals("Test notification", ((Map<?, ?>) server.table("notifications").get("n1")).get("title"));
    }

    /** The row at this position, made and bound as the list would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, RecyclerView.Adapter adapter, int position) {
        // The holder is created and bound directly, not laid out. This reaches rows that would be
        // off screen, but the view is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
