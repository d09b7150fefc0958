/*
 * Drives the full-screen visitor approval screen against an in-process backend. Each test signs a
 * resident in, records a waiting guest visit, opens the screen with that visit's id, a
 * notification id and a JSON profile in its intent, presses a button, then checks the visit map or
 * the screen. The answer helper shares this set-up for the approve and deny cases. The third test
 * repeats the set-up inline because it must stop the server between building the screen and the
 * click.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** A visitor waiting at the gate, approved or denied from the full-screen notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationApprovalTest {

    @Test
    public void approvingLetsTheVisitorIn() throws IOException {
        // The returned map is the visit record the test keeps reading, so the assertions rely on
        // it reflecting the status the app's request later sets on the server.
        Map<String, Object> visit = answer("gate-1", R.id.btn_btn_approve_max);
        // The supplier returns null while the status is still WAITING, so await keeps polling
        // until the click's request has landed; the first status other than WAITING must be
        // CURRENT.
        assertEquals("CURRENT", await(() -> "WAITING".equals(visit.get("status")) ? null : visit.get("status")));
        // An approval stores who approved as a nested map, and its name must be the signed-in
        // resident's.
        assertEquals("Asha Rao", ((Map<?, ?>) visit.get("approvedBy")).get("name"));
    }

    @Test
    public void denyingTurnsTheVisitorAway() throws IOException {
        Map<String, Object> visit = answer("gate-2", R.id.btn_btn_deny_max);
        assertEquals("DENIED", await(() -> "WAITING".equals(visit.get("status")) ? null : visit.get("status")));
    }

    @Test
    public void answerThatCannotBeSentIsNotShownAsGiven() throws IOException {
        BackendServer server = GateFlow.signedIn();
        GateFlow.visit(server, "gate-3", "Suresh", "GUEST", "WAITING");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivityForApproval.class)
                .putExtra("visitId", "gate-3").putExtra("notificationId", 7)
                .putExtra("profileAndVisitJson", "{\"visitorName\":\"Suresh\",\"visitorType\":\"GUEST\"}");
        NotificationActivityForApproval screen = Robolectric.buildActivity(NotificationActivityForApproval.class, intent).setup().get();
        // Stopping the server after set-up but before the click makes only the approval request
        // fail, not the screen's own loading.
        server.stop(); // the phone has no network
        screen.findViewById(R.id.btn_btn_approve_max).performClick();
        // The approve button must still be shown once the request has failed, so the screen did
        // not move on as if the answer had been given.
        assertEquals(true, await(() -> screen.findViewById(R.id.btn_btn_approve_max).isShown() ? true : null));
        // The failure reaches the user only as this toast.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /** A guest waiting at the gate, answered with this button of the full-screen notification. */
    private static Map<String, Object> answer(String visitId, int button) throws IOException {
        BackendServer server = GateFlow.signedIn();
        Map<String, Object> visit = GateFlow.visit(server, visitId, "Suresh", "GUEST", "WAITING");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivityForApproval.class)
                .putExtra("visitId", visitId)
                .putExtra("notificationId", 7)
                .putExtra("profileAndVisitJson", "{\"visitorName\":\"Suresh\",\"visitorType\":\"GUEST\"}");
        NotificationActivityForApproval screen = Robolectric.buildActivity(NotificationActivityForApproval.class, intent).setup().get();
        screen.findViewById(button).performClick();
        return visit;
    }
}
