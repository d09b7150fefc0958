package com.app.nobrokerhood.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        BackendServer server = BackendServer.start(0);
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", "n1");
        n.put("title", "Water supply");
        n.put("message", "Tank cleaning at 10");
        n.put("createdOn", 1L);
        n.put("deeplink", "");
        server.table("notifications").put("n1", n);

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        server.stop();
    }
}
