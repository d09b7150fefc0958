package com.app.nobrokerhood.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.nobrokerhood.models.UserDataWrapper;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.User;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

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
        String json = "{\"data\":{\"user\":{\"id\":\"user1\",\"person\":{\"id\":\"" + personId + "\",\"name\":\"Asha Rao\"}},"
                + "\"apartments\":[{\"selected\":true,\"state\":\"ACTIVE\",\"type\":\"OWNER\","
                + "\"apartment\":{\"id\":\"soc1-A-101\",\"name\":\"A-101\"},"
                + "\"society\":{\"id\":\"soc1\",\"name\":\"Green Park\",\"defaultCountryCode\":\"91\"}}]}}";
        PreferenceStore.INSTANCE.saveCached(app, "user_data", new Gson().fromJson(json, UserDataWrapper.class));
        chatUser(personId, "Asha Rao");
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
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return server;
    }

    public static User chatUser(String uid, String name) {
        return ChatServer.getInstance().createUser(uid, name);
    }

    private IntercomFlow() {
    }
}
