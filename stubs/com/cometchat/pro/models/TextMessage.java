// Stands in for the CometChat SDK's text message (category "message", type "text").
package com.cometchat.pro.models;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends BaseMessage {
    private final String text;

    public TextMessage(String receiverUid, String text, String receiverType) {
        super(receiverUid, receiverType, "text", "message");
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return super.toJson().put("text", text);
    }
}
