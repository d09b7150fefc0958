/*
 * Key and value pair for one review category, both given at construction. There is no no-argument
 * constructor, though the setters can replace either value later.
 */
package com.app.nobrokerhood.models;

/**
 * A category the user can pick in the app review.
 */
public class FeedbackCategory {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FeedbackCategory(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
