// Stands in for the CometChat SDK's call: a message of category "call" between two users, with its session id and
// status (initiated, ongoing, ended, rejected, cancelled or busy).
package com.cometchat.pro.core;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class Call extends BaseMessage {
    private String sessionId;
    private String callStatus;
    private User callInitiator;
    private User callReceiver;
    private long initiatedAt;

    public Call(String receiverUid, String receiverType, String callType) {
        super(receiverUid, receiverType, callType, "call");
    }

    public String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCallStatus() {
        return callStatus;
    }

    void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public User getCallInitiator() {
        return callInitiator;
    }

    void setCallInitiator(User callInitiator) {
        this.callInitiator = callInitiator;
    }

    /**
     * The initiator and receiver are typed User here, so a group can't be a party to a call; the
     * SDK returns AppEntity, which callers cast to User or Group.
     */
    public User getCallReceiver() {
        return callReceiver;
    }

    void setCallReceiver(User callReceiver) {
        this.callReceiver = callReceiver;
    }

    public long getInitiatedAt() {
        return initiatedAt;
    }

    void setInitiatedAt(long initiatedAt) {
        this.initiatedAt = initiatedAt;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        return super.toJson()
                .put("sessionId", sessionId)
                .put("callStatus", callStatus)
                .put("callInitiator", callInitiator == null ? null : callInitiator.getUid())
                .put("callReceiver", callReceiver == null ? null : callReceiver.getUid())
                .put("initiatedAt", initiatedAt);
    }
}
