/*
 * Places three calls through the chat server fake and checks that the call log screen lists all
 * three, newest first, with caller name and location. The chat users are registered before any
 * call is placed, so the log has a display name for each caller id. Every call is ended before the
 * screen is built, so the screen only sees finished calls. The rows cover three cases: a gate call
 * that went unanswered, an incoming call that was answered, and an outgoing call that was not
 * picked up.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.core.CometChat;
import com.taltefen.utils.CometUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The call log lists the calls the flat's resident placed and received through the chat service, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallLogsTest {

    @Test
    public void placedAndReceivedCallsAreListed() throws IOException, JSONException {
        // Asha is the server's resident of A-101 (person1); Ravi lives in B-201
        IntercomFlow.resident("person1");
        IntercomFlow.chatUser("person2", "Ravi Kumar");
        IntercomFlow.chatUser("guard-log", "Gate guard");
        ChatServer chat = ChatServer.getInstance();
        // the gate rang and hung up before Asha answered
        Call gate = new Call("person1", "user", "audio");
        // The gate call has no flat, so its location comes from this metadata key; the last row's
        // expected location depends on it.
        gate.setMetadata(new JSONObject().put("sourceApartment", "Main gate"));
        chat.initiateCall("guard-log", gate);
        chat.endCall("guard-log", gate.getSessionId());
        // Ravi rang, Asha answered, and Ravi hung up
        Call fromRavi = chat.initiateCall("person2", new Call("person1", "user", "audio"));
        chat.acceptCall("person1", fromRavi.getSessionId());
        chat.endCall("person2", fromRavi.getSessionId());
        // Asha rang Ravi, who did not pick up
        CometUtils.Companion.getInstance().callFromCometChat("Ravi Kumar", "person1", "person2", "B-201", "", "RESIDENT");
        Call toRavi = await(CometChat::getActiveCall);
        chat.endCall("person2", toRavi.getSessionId());

        ActivityCallLogs screen = Robolectric.buildActivity(ActivityCallLogs.class).setup().get();
        // The lambda returns the list only once the adapter holds all three calls, and null before
        // that, because the log fills after setup returns.
        RecyclerView calls = await(() -> {
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3 ? list : null;
        });
        // Newest first: the unanswered outgoing call, then the answered incoming one, then the
        // gate call that was placed first.
        assertEquals("[Ravi Kumar, Ravi Kumar, Gate guard]", GateFlow.rowTexts(calls, R.id.name).toString());
        assertEquals("[B-201, B-201, Main gate]", GateFlow.rowTexts(calls, R.id.location).toString());
    }
}
