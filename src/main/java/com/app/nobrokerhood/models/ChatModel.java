/*
 * Bundles a message with the notification that shows it. text, threadId and name are fixed by the
 * constructor, which accepts nulls without checking. Only the notification id can change
 * afterwards.
 */
package com.app.nobrokerhood.models;

/**
 * One chat or forum message shown in a notification: its text, the thread it belongs to, the
 * sender's name and the id of the notification it is shown in.
 */
public class ChatModel {
    private String text;
    private String threadId;
    private String name;
    private int notificationId;

    public ChatModel(String text, String threadId, String name, int notificationId) {
        this.text = text;
        this.threadId = threadId;
        this.name = name;
        this.notificationId = notificationId;
    }

    public String getText() {
        return text;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getName() {
        return name;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * The only setter, so the same message can later be tied to a different notification id.
     */
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
