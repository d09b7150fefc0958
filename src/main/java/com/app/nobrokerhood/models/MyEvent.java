/*
 * Holds one string key, given in the constructor or set later with setKey. The no-argument
 * constructor leaves the key null.
 */
package com.app.nobrokerhood.models;

/**
 * An app event on the event bus, told apart by its key.
 */
public class MyEvent {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public MyEvent() {
    }
    public MyEvent(String key) {
        this.key = key;
    }
}
