// Stands in for the CometChat SDK's helper that turns a pushed message (its JSON) back into a message or call.
package com.cometchat.pro.helpers;

import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.models.BaseMessage;

import org.json.JSONObject;

public class CometChatHelper {
    public static BaseMessage processMessage(JSONObject json) {
        return ChatServer.getInstance().readMessage(json);
    }
}
