package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.nobrokerhood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** A visitor waiting at the gate, approved from the full-screen notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationApprovalTest {

    @Test
    public void approvingLetsTheVisitorIn() throws IOException {
        BackendServer server = GateFlow.signedIn();
        Map<String, Object> visit = GateFlow.visit(server, "gate-1", "Suresh", "GUEST", "WAITING");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivityForApproval.class)
                .putExtra("visitId", "gate-1")
                .putExtra("notificationId", 7)
                .putExtra("profileAndVisitJson", "{\"visitorName\":\"Suresh\",\"visitorType\":\"GUEST\"}");
        NotificationActivityForApproval screen = Robolectric.buildActivity(NotificationActivityForApproval.class, intent).setup().get();
        screen.findViewById(R.id.btn_btn_approve_max).performClick();

        assertEquals("CURRENT", await(() -> "WAITING".equals(visit.get("status")) ? null : visit.get("status")));
        assertEquals("Asha Rao", ((Map<?, ?>) visit.get("approvedBy")).get("name"));
    }
}
