// Stands in for the CometChat SDK's transient message: JSON data passed live to a user, never stored.
package com.cometchat.pro.models;

import org.json.JSONObject;

public class TransientMessage {
    private final String receiverId;
    private final String receiverType;
    private final JSONObject data;
    private User sender;

    public TransientMessage(String receiverId, String receiverType, JSONObject data) {
        this.receiverId = receiverId;
        this.receiverType = receiverType;
        this.data = data;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public JSONObject getData() {
        return data;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "TransientMessage{from=" + (sender == null ? null : sender.getUid()) + ", to=" + receiverId + ", data=" + data + "}";
    }
}
