/*
 * A single Robolectric test of group chat through the chat SDK. It turns the ENABLE_CHAT_SDK
 * feature on for soc1 on the fake server and signs a resident in. It waits for the CometChat
 * login, seeds a group and its members through ChatServer, and then opens the chat from home's
 * Chats tab. It sends two messages, checks the group's history order, and receives a member's
 * reply. The finally block puts back soc1's original feature list and clears the preference cache,
 * so later tests see the usual features.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.DoorAppController;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.TextMessage;
import com.google.android.material.tabs.TabLayout;
import com.selrezo.chatSdk.ui.main.NbChatMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util2.DoorUtilities;
import app.util2.PreferenceStore;
import server.BackendServer;

/** From home's Chats tab a resident opens the society's chat, a group under its name, writes twice to it and reads a member's reply. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void residentWritesToAGroupAndSeesTheReply() throws Exception {
        BackendServer server = StartFlow.server();
        // Keeps the original feature list for soc1 so the finally block can put it back unchanged.
        Object features = server.table("features").get("soc1");
        // The flag is added to a copy, so the stored original list is never changed.
        List<Object> chatSdk = new ArrayList<>((List<?>) features);
        chatSdk.add(BackendServer.map("featureType", "ENABLE_CHAT_SDK", "enable", true));
        server.table("features").put("soc1", chatSdk);
        try {
            HomeActivity home = GateFlow.home("9876543210");
            // Waits until the app has read the feature list containing the flag, since home signs
            // in to chat only when it is on.
            await(() -> DoorUtilities.isFeatureEnabled("ENABLE_CHAT_SDK", false) ? true : null);
            String me = DoorUtilities.getInstance().getCurrentPersonId(home);
            // The resident is ready to chat only once CometChat's logged-in user is this person
            // and the connection reports connected.
            await(() -> CometChat.getLoggedInUser() != null && me.equals(CometChat.getLoggedInUser().getUid())
                    && "connected".equals(CometChat.getConnectionStatus()) ? true : null);
            IntercomFlow.chatUser("member-27", "Ravi");
            ChatServer.getInstance().createGroup("block-a-27", "Block A residents");
            ChatServer.getInstance().addGroupMember("block-a-27", me);
            ChatServer.getInstance().addGroupMember("block-a-27", "member-27");
            // A message from the other member arrives before the chat opens, so it comes first in
            // the group's history.
            ChatServer.getInstance().sendMessage("member-27", new TextMessage("block-a-27", "Welcome to block A", "group"));

            HomeGridTest.tab(home, "Chats");
            TabLayout tabs = await(() -> home.findViewById(R.id.sliding_tabs));
            String chats = DoorUtilities.getInstance().getChatTabTitle(DoorAppController.getInstance());
            // The Chats tab is chosen by its title from DoorUtilities, not by index, so the order
            // of the tabs does not matter.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (chats.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
            }
            // Waits for the chat SDK's main screen that the selected tab starts, and builds it.
            Activity chat = HomeGridTest.opened(home, NbChatMainActivity.class);

            RecyclerView rooms = chat.findViewById(R.id.chatRoomRv);
            assertEquals(true, await(() -> rooms.getChildCount() > 0 ? true : null));
            // The single seeded group is the first room in the list.
            rooms.getChildAt(0).performClick();
            TextView header = await(() -> chat.findViewById(R.id.headerTv));
            // The header must show the group's display name, not its id.
            assertEquals("Block A residents", await(() -> header.getText().length() > 0 ? header.getText().toString() : null));
            // Each text is typed and sent in turn through the screen's own input and send button.
            for (String text : new String[]{"Lift is fixed", "Water at 7"}) {
                EditText input = await(() -> chat.findViewById(R.id.messageEt));
                input.setText(text);
                chat.findViewById(R.id.sendBtn).performClick();
                // the next text is typed once this one has reached the chat service, as a person types it
                await(() -> IntercomFlow.texts(null, "block-a-27").contains(text) ? true : null);
            }
            // The history holds the welcome first and then the two texts in send order.
            assertEquals("[Welcome to block A, Lift is fixed, Water at 7]", IntercomFlow.texts(null, "block-a-27").toString());
            ChatServer.getInstance().sendMessage("member-27", new TextMessage("block-a-27", "Thanks, noted", "group"));
            RecyclerView messages = chat.findViewById(R.id.messagesRv);
            // The member's reply must reach the open chat as an incoming row.
            assertEquals(true, await(() -> GateFlow.rowTexts(messages, R.id.incomingText).contains("Thanks, noted") ? true : null));
            assertEquals("[Welcome to block A, Lift is fixed, Water at 7, Thanks, noted]", IntercomFlow.texts(null, "block-a-27").toString());
        } finally {
            server.table("features").put("soc1", features);
            // Clears the preference cache so the flag read during this test does not stay cached
            // for later ones.
            PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
        }
    }
}
