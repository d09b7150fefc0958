package app.chat;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.app.nobrokerhood.activities.IntercomFlow;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.models.TextMessage;
import com.selrezo.chatSdk.data.local.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.message.model.MessageType;
import chatmodules.CampaignCacheDaoModule;
import chatmodules.CampaignCacheHelper;
import chatmodules.CampaignDaoModule;
import chatmodules.CampaignModule;
import chatmodules.ChatDatabaseModule;
import chatmodules.ChatModule;
import database.CampaignCacheDao;

/**
 * The chat's store and the chat service, joined as the chat screen joins them: a message from a neighbour lands in
 * its room, and one typed to them is sent and marked sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailMainRepositoryImplTest {

    @Test
    public void messagesAreReceivedAndSent() throws IOException {
        IntercomFlow.resident("person-sdk");
        IntercomFlow.chatUser("neighbour-sdk", "Ravi");
        AppDatabase database = ChatDatabaseModule.provide(new ChatModule(), "http://127.0.0.1/", RuntimeEnvironment.getApplication());
        CampaignModule module = new CampaignModule();
        CampaignCacheDao chat = CampaignCacheDaoModule.provide(module, CampaignCacheHelper.provide(module),
                CampaignDaoModule.provide(module, database));
        chat.clearCampaigns();
        chat.getLiveAllCampaigns().observeForever(unsent -> {
            if (!unsent.isEmpty()) {
                chat.deleteCampaigns(unsent);
            }
        });

        ChatServer.getInstance().sendMessage("neighbour-sdk", new TextMessage("person-sdk", "Parcel at the gate", "user"));
        assertEquals("neighbour-sdk|Parcel at the gate", await(() -> row(database,
                "SELECT localRoomId || '|' || messageData FROM MessageTable WHERE senderId = 'neighbour-sdk'")));

        chat.insertCampaign("neighbour-sdk", "neighbour-sdk", "Thanks, coming", MessageType.TEXT);
        assertEquals("SENT", await(() -> row(database,
                "SELECT deliveryStatus FROM MessageTable WHERE messageData = 'Thanks, coming' AND messageId IS NOT NULL")));
    }

    private static String row(AppDatabase database, String sql) {
        try (Cursor cursor = database.getOpenHelper().getReadableDatabase().query(sql)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
