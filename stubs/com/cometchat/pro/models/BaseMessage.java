// Stands in for the CometChat SDK's base message: what every message and call held by the chat service carries.
// Times are in seconds; 0 means that step has not happened. toString gives the message as JSON, the form that
// CometChatHelper.processMessage reads back (as a push's "message" field carries it).
package com.cometchat.pro.models;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessage {
    private int id;
    private String conversationId;
    private User sender;
    private String receiverUid;
    private AppEntity receiver;
    private String receiverType;
    private String type;
    private String category;
    private long sentAt;
    private long deliveredAt;
    private long readAt;
    private JSONObject metadata;

    protected BaseMessage(String receiverUid, String receiverType, String type, String category) {
        this.receiverUid = receiverUid;
        this.receiverType = receiverType;
        this.type = type;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    // The user or group the message was sent to, as the service knows them.
    public AppEntity getReceiver() {
        return receiver;
    }

    public void setReceiver(AppEntity receiver) {
        this.receiver = receiver;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public long getSentAt() {
        return sentAt;
    }

    public void setSentAt(long sentAt) {
        this.sentAt = sentAt;
    }

    public long getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(long deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public long getReadAt() {
        return readAt;
    }

    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("conversationId", conversationId);
        json.put("sender", sender == null ? null : sender.getUid());
        json.put("receiver", receiverUid);
        json.put("receiverType", receiverType);
        json.put("type", type);
        json.put("category", category);
        json.put("sentAt", sentAt);
        json.put("deliveredAt", deliveredAt);
        json.put("readAt", readAt);
        json.put("metadata", metadata);
        return json;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return getClass().getSimpleName() + "{id=" + id + "}";
        }
    }
}
