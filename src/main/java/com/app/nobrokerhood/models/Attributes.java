/*
 * Holds two free-form strings with getters and setters. It implements Serializable, which
 * DailyHelps needs because it moves this object with writeSerializable and reads it back with
 * readSerializable.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * The kind of helper or visitor a daily-help record is about.
 */
public class Attributes implements Serializable {
    private String type;
    private String notificationLevel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotificationLevel() {
        return notificationLevel;
    }

    public void setNotificationLevel(String notificationLevel) {
        this.notificationLevel = notificationLevel;
    }
}
