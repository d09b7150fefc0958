/*
 * Sets up a signed-in resident who is also logged in to the CometChat chat service. It also
 * provides helpers to create chat users, read a conversation's texts, and turn on calling and chat
 * for the society. resident stores a cached user record that selects flat soc1-A-101 in society
 * soc1, creates the chat user and logs it in, then idles the main looper so the login callbacks
 * run. texts gathers an asynchronous fetch into a value that StartFlow.await can return.
 * callingSociety changes server tables and returns a Runnable that restores the features and
 * clears the app's cached copies.
 */
package com.app.nobrokerhood.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.nobrokerhood.models.UserDataWrapper;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.MessagesRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util2.DoorUtilities;
import app.util2.PreferenceStore;
import server.BackendServer;

/**
 * The seeded resident (GateFlow) with their flat selected and a person id, who is also a user of the chat service
 * and logged in to it; and other users of the chat service.
 */
public final class IntercomFlow {

    /** Signs the resident in with this person id (unique a test, as the chat service keeps its users). */
    public static BackendServer resident(String personId) throws IOException {
        BackendServer server = GateFlow.signedIn();
        Context app = RuntimeEnvironment.getApplication();
        // The user record holds person personId, named Asha Rao. It has one selected ACTIVE OWNER
        // apartment, soc1-A-101 ("A-101"), in society soc1 ("Green Park"), with default country
        // code "91". The other tests rely on these ids.
        String json = "{\"data\":{\"user\":{\"id\":\"user1\",\"person\":{\"id\":\"" + personId + "\",\"name\":\"Asha Rao\"}},"
                + "\"apartments\":[{\"selected\":true,\"state\":\"ACTIVE\",\"type\":\"OWNER\","
                + "\"apartment\":{\"id\":\"soc1-A-101\",\"name\":\"A-101\"},"
                + "\"society\":{\"id\":\"soc1\",\"name\":\"Green Park\",\"defaultCountryCode\":\"91\"}}]}}";
        // Gson turns the JSON into a UserDataWrapper, which is cached under "user_data" for the
        // app to read as the signed-in user.
        PreferenceStore.INSTANCE.saveCached(app, "user_data", new Gson().fromJson(json, UserDataWrapper.class));
        chatUser(personId, "Asha Rao");
        // After a successful login the client connects. A login error is rethrown, so a failed
        // login ends the test.
        CometChat.login(personId, "key", new CometChat.CallbackListener<User>() {
            @Override
            public void onSuccess(User user) {
                CometChat.connect();
            }

            @Override
            public void onError(CometChatException e) {
                throw e;
            }
        });
        // The main looper is idled three times, so callbacks posted by earlier callbacks, such as
        // the connect after the login, also run before the server is returned.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return server;
    }

    /** A user of the chat service (kept from an earlier test if it is there already). */
    public static void chatUser(String uid, String name) {
        try {
            // Creating a user that already exists fails with ERR_UID_ALREADY_EXISTS. That code is
            // ignored so the earlier user is kept, and any other error is rethrown.
            ChatServer.getInstance().createUser(uid, name);
        } catch (CometChatException e) {
            if (!"ERR_UID_ALREADY_EXISTS".equals(e.getCode())) throw e;
        }
    }

    /** The texts with one user (uid) or in one group (guid) on the chat service, oldest first, as the logged-in user reads them. */
    public static List<String> texts(String uid, String guid) {
        // The fetch answers through a callback, so the texts are handed over in an
        // AtomicReference. They are returned once await sees the reference set.
        AtomicReference<List<String>> texts = new AtomicReference<>();
        // Both uid and guid are passed on, and only text messages are fetched, at most 100.
        // fetchPrevious reads back from the newest messages.
        new MessagesRequest.MessagesRequestBuilder().setUID(uid).setGUID(guid).setTypes(List.of("text")).setLimit(100).build()
                .fetchPrevious(new CometChat.CallbackListener<List<BaseMessage>>() {
                    @Override
                    public void onSuccess(List<BaseMessage> result) {
                        List<String> list = new ArrayList<>();
                        // Every message is cast to TextMessage, which holds because the request
                        // asks for the "text" type only.
                        for (BaseMessage message : result) list.add(((TextMessage) message).getText());
                        texts.set(list);
                    }

                    @Override
                    public void onError(CometChatException e) {
                        // A fetch error is rethrown instead of leaving the reference unset.
                        throw e;
                    }
                });
        return StartFlow.await(texts::get);
    }

    /**
     * The society lets its residents call and chat with each other and the person takes their calls (the server's
     * society features and the person's settings); home reads the features as the app starts. Returns what undoes
     * it: the society's features as they were, and the app's copies of them.
     */
    public static Runnable callingSociety(BackendServer server, String personId) {
        // The society's current features are kept so that the returned Runnable can put them back.
        Object features = server.table("features").get("soc1");
        // soc1's features are replaced with two entries: P2P_CALLING and CHAT_FEATURE, both
        // enabled.
        server.table("features").put("soc1", new ArrayList<>(List.of(
                BackendServer.map("featureType", "P2P_CALLING", "enable", true),
                BackendServer.map("featureType", "CHAT_FEATURE", "enable", true))));
        server.table("notificationSettings").put(personId, BackendServer.map("personToPersonCalling", true));
        // A HomeActivity is set up so that the app reads the new features. The wait then holds
        // until DoorUtilities reports that P2P calling is enabled.
        Robolectric.buildActivity(HomeActivity.class).setup();
        StartFlow.await(() -> DoorUtilities.isP2PCallingEnabled() ? true : null);
        return () -> {
            server.table("features").put("soc1", features);
            // Clearing the preference cache drops the app's copies of the features along with the
            // rest of its cached values.
            PreferenceStore.INSTANCE.clearCache(RuntimeEnvironment.getApplication());
        };
    }

    private IntercomFlow() {
    }
}
