/*
 * Holds the notice's four texts as read-only strings with no setters; the contact email is a field
 * of its own, so a caller places it after the message.
 */
package com.app.nobrokerhood.models;

/**
 * The notice shown after a UPI payment was submitted: a title, a message followed by the contact
 * email, and the points to note.
 */
public class UpiSubmitData {

    private String title;
    private String message;
    private String contactEmail;
    private String points;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getPoints() {
        return points;
    }
}
