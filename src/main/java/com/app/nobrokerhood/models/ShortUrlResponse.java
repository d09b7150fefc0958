/*
 * Carries a short link made by the server; callers read getData().getMessage() after checking that
 * data is not null.
 */
package com.app.nobrokerhood.models;

/**
 * A short link made by the server; data.message is the link.
 */
public class ShortUrlResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Read-only from code, since message has no setter.
     */
    public static class Data {
        private String message;
        public String getMessage() {
            return message;
        }
    }
}
