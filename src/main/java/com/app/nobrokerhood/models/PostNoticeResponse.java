/*
 * Extends the common sts/msg reply with a single string payload, which is null when no data was
 * filled in.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to posting a notice; data is the new notice's id.
 */
public class PostNoticeResponse extends Response {
    private String data;

    public String getData() {
        return data;
    }
}
