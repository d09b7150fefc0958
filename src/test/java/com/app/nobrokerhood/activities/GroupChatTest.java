package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.models.TextMessage;
import com.google.android.material.tabs.TabLayout;
import com.selrezo.chatSdk.ui.main.NbChatMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util2.DoorUtilities;
import app.util2.PreferenceStore;
import server.BackendServer;

/** A group of the society's chat, opened from the chat screen's room list, shows its name in the header. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void groupOpenedFromTheRoomListShowsItsName() throws Exception {
        BackendServer server = IntercomFlow.resident("person-group");
        IntercomFlow.chatUser("neighbour-group", "Ravi Kumar");
        ChatServer chat = ChatServer.getInstance();
        chat.createGroup("block-a", "Block A residents");
        chat.addGroupMember("block-a", "neighbour-group");
        chat.addGroupMember("block-a", "person-group");
        chat.sendMessage("neighbour-group", new TextMessage("block-a", "Water is off at 3", "group"));
        Object features = server.table("features").get("soc1");
        server.table("features").put("soc1", new ArrayList<>(List.of(
                BackendServer.map("featureType", "CHAT_FEATURE", "enable", true),
                BackendServer.map("featureType", "ENABLE_CHAT_SDK", "enable", true))));
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            await(() -> DoorUtilities.isFeatureEnabled("ENABLE_CHAT_SDK", false) ? true : null);
            HomeGridTest.tab(home, "Chats");
            TabLayout tabs = await(() -> home.findViewById(R.id.sliding_tabs));
            await(() -> {
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    if ("Chats".contentEquals(tabs.getTabAt(i).getText())) {
                        tabs.getTabAt(i).select();
                        return true;
                    }
                }
                return null;
            });
            Intent started = StartFlow.nextStarted(home);
            assertEquals(NbChatMainActivity.class.getName(), started.getComponent().getClassName());
            // the network the phone is on, as the system's sticky broadcast tells a receiver that registers for it
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Activity screen = Robolectric.buildActivity(NbChatMainActivity.class, started).setup().get();

            RecyclerView rooms = screen.findViewById(com.selrezo.chatSdk.R.id.chatRoomRv);
            await(() -> rooms.getChildCount() == 1 ? true : null);
            StartFlow.tap(rooms.getChildAt(0));
            TextView header = await(() -> screen.findViewById(com.selrezo.chatSdk.R.id.headerTv));
            assertEquals("Block A residents", await(() -> header.getText().length() > 0 ? header.getText().toString() : null));
            assertNotEquals("No user found", ShadowToast.getTextOfLatestToast());
        } finally {
            server.table("features").put("soc1", features);
            PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
        }
    }
}
