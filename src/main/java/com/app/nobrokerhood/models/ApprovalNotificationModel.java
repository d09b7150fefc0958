/*
 * Keeps four values behind getters and setters that do no checks. notificationId is a primitive
 * int, so an id that was never set reads as 0 rather than null. The three strings stay null until
 * they are set. profileAndVisitJson is stored as raw text, so whoever reads it back has to parse
 * it themselves.
 */
package com.app.nobrokerhood.models;

/**
 * The visitor approval notification last received, kept so the approval screen can be reopened
 * without its extras: the visit, the tracking identifier, the notification's id and the visit's
 * JSON.
 */
public class ApprovalNotificationModel {
    private String profileId;
    private String trackIdentifier;
    private int notificationId;
    private String profileAndVisitJson;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getTrackIdentifier() {
        return trackIdentifier;
    }

    public void setTrackIdentifier(String trackIdentifier) {
        this.trackIdentifier = trackIdentifier;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getProfileAndVisitJson() {
        return profileAndVisitJson;
    }

    public void setProfileAndVisitJson(String profileAndVisitJson) {
        this.profileAndVisitJson = profileAndVisitJson;
    }
}
