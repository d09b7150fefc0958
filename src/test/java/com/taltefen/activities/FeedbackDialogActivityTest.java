/*
 * Registers a resident and a chat user, starts an audio call between them through ChatServer, and
 * hands it to OngoingCallActivity's companion. FeedbackDialogActivity is then opened in its
 * "RATING" state. The test waits for the rating dialog fragment's view, sets five stars and
 * submits, then waits for the call_feedback record keyed by the call's session id.
 */
package com.taltefen.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.IntercomFlow;
import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import app.feedback.RatingDialogFragment;
import server.BackendServer;

/** After a call the resident rates it; five stars are sent to the backend at once. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogActivityTest {

    @Test
    public void ratingIsSent() throws IOException {
        BackendServer server = IntercomFlow.resident("person-rate");
        IntercomFlow.chatUser("guard-rate", "Gate guard");
        Call call = ChatServer.getInstance().initiateCall("guard-rate", new Call("person-rate", "user", "audio"));
        // Set before the feedback screen is built; the record checked at the end is keyed by this
        // call's session id.
        OngoingCallActivity.Companion.setCall(call);

        FeedbackDialogActivity screen = Robolectric.buildActivity(FeedbackDialogActivity.class,
                FeedbackDialogActivity.Companion.createStateIntent(RuntimeEnvironment.getApplication(), "RATING")).setup().get();
        // The dialog is tagged with its class name; null is returned until both the fragment and
        // its view exist.
        View dialog = await(() -> {
            DialogFragment shown = (DialogFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag(RatingDialogFragment.class.getName());
            return shown == null ? null : shown.getView();
        });
        ((RatingBar) dialog.findViewById(R.id.callRatingBar)).setRating(5);
        dialog.findViewById(R.id.callRatingSubmit).performClick();

        Map<?, ?> feedback = (Map<?, ?>) await(() -> server.table("call_feedback").get(call.getSessionId()));
        // Read through Number, so the check passes whatever numeric type the stored rating has,
        // compared as the int 5.
        assertEquals(5, ((Number) feedback.get("rating")).intValue());
    }
}
