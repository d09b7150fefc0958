/*
 * Robolectric tests that run the chat's local database, a DAO built by the app's own modules and
 * the chat service together, checking results with raw SQL on the database. Each test sets up the
 * resident and a chat partner, builds the database and DAO, and polls with await, whose suppliers
 * return null until the expected value exists. An observer of getLiveAllCampaigns plays the
 * sender: the tests check that rows handed to deleteCampaigns reach the service and come back
 * marked SENT with a messageId.
 */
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
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.model.RoomType;
import app.message.db.ChatMessageEntity;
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
        AppDatabase database = database();
        CampaignCacheDao chat = chat(database);
        // Starting empty means the observer below only sees rows that this test inserts.
        chat.clearCampaigns();
        chat.getLiveAllCampaigns().observeForever(unsent -> {
            // Empty emissions are skipped, so deleteCampaigns only gets rows to send.
            if (!unsent.isEmpty()) {
                chat.deleteCampaigns(unsent);
            }
        });

        ChatServer.getInstance().sendMessage("neighbour-sdk", new TextMessage("person-sdk", "Parcel at the gate", "user"));
        // Room and text are joined into one string, so the expected value checks that the incoming
        // message is stored in the room keyed by its sender.
        assertEquals("neighbour-sdk|Parcel at the gate", await(() -> row(database,
                "SELECT localRoomId || '|' || messageData FROM MessageTable WHERE senderId = 'neighbour-sdk'")));

        chat.insertCampaign("neighbour-sdk", "neighbour-sdk", "Thanks, coming", MessageType.TEXT);
        // messageId IS NOT NULL matches the row only after the service has given it an id.
        assertEquals("SENT", await(() -> row(database,
                "SELECT deliveryStatus FROM MessageTable WHERE messageData = 'Thanks, coming' AND messageId IS NOT NULL")));
    }

    /** The unsent rows come again on every change of the store until they are sent: each goes to the service once. */
    @Test
    public void anUnsentMessageIsSentOnce() throws IOException {
        IntercomFlow.resident("person-once");
        IntercomFlow.chatUser("neighbour-once", "Ravi");
        AppDatabase database = database();
        CampaignCacheDao chat = chat(database);
        AtomicReference<List<ChatMessageEntity>> unsent = new AtomicReference<>();
        // Empty batches store null, so await keeps waiting for the first non-empty one.
        chat.getLiveAllCampaigns().observeForever(rows -> unsent.set(rows.isEmpty() ? null : rows));

        chat.insertCampaign("neighbour-once", "neighbour-once", "On my way", MessageType.TEXT);
        List<ChatMessageEntity> rows = await(unsent::get);
        // The same rows are passed twice, as a repeated emission would pass them; the last
        // assertion checks that the service got the text once.
        chat.deleteCampaigns(rows);
        chat.deleteCampaigns(rows);
        assertEquals("SENT", await(() -> row(database, "SELECT deliveryStatus FROM MessageTable WHERE messageData = 'On my way' AND messageId IS NOT NULL")));
        assertEquals(List.of("On my way"), IntercomFlow.texts("neighbour-once", null));
    }

    /** A full page of 50 earlier messages is written once: the next page is asked for only after it is stored. */
    @Test
    public void aFullPageIsWrittenOnce() throws IOException {
        IntercomFlow.chatUser("person-page", "Asha Rao");
        IntercomFlow.chatUser("neighbour-page", "Ravi");
        // The 50 notes are on the service before the database is built, so only the page fetch can
        // write them locally.
        for (int i = 0; i < 50; i++) {
            ChatServer.getInstance().sendMessage("neighbour-page", new TextMessage("person-page", "Note " + i, "user"));
        }
        IntercomFlow.resident("person-page");
        AppDatabase database = database();
        // sqlite_sequence holds MessageTable's last autoincrement id, which COALESCE turns into 0
        // before any insert. The difference counts every insert, so a page written twice reads 100
        // even if replaced rows keep the row count at 50.
        String seq = "SELECT COALESCE(MAX(seq), 0) FROM sqlite_sequence WHERE name = 'MessageTable'";
        int before = Integer.parseInt(row(database, seq));
        chat(database).updateCampaignState("neighbour-page", RoomType.INDIVIDUAL);
        // The last note, index 49, marks the page as stored.
        await(() -> row(database, "SELECT 1 FROM MessageTable WHERE localRoomId = 'neighbour-page' AND messageData = 'Note 49'"));
        // Two more seconds give a second write of the page time to land before counting.
        long settled = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settled ? true : null);
        assertEquals(50, Integer.parseInt(row(database, seq)) - before);
    }

    private static AppDatabase database() {
        return ChatDatabaseModule.provide(new ChatModule(), "http://127.0.0.1/", RuntimeEnvironment.getApplication());
    }

    private static CampaignCacheDao chat(AppDatabase database) {
        CampaignModule module = new CampaignModule();
        // The helper and the campaign DAO share one CampaignModule instance.
        return CampaignCacheDaoModule.provide(module, CampaignCacheHelper.provide(module), CampaignDaoModule.provide(module, database));
    }

    private static String row(AppDatabase database, String sql) {
        try (Cursor cursor = database.getOpenHelper().getReadableDatabase().query(sql)) {
            // Null when the query finds no row, which keeps await polling.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
