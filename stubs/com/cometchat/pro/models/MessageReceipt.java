// Stands in for the CometChat SDK's delivery/read receipt: which message, and the uid of the one who sent it.
package com.cometchat.pro.models;

public class MessageReceipt {
    private final int messageId;
    private final String messageSender;

    public MessageReceipt(int messageId, String messageSender) {
        this.messageId = messageId;
        this.messageSender = messageSender;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMessageSender() {
        return messageSender;
    }
}
