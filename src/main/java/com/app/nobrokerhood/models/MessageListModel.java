/*
 * Extends the common sts/msg reply with a list of nested Message entries. Each entry's fields are
 * read-only through getters.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * One page of the user's notifications.
 */
public class MessageListModel extends Response {

    /**
     * Null rather than empty when the page has no data, so callers must check it before iterating.
     */
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }

    /** One notification: its title, text, when it came and the deeplink it opens. */
    public static class Message {
        private String id;
        private String title;
        private String message;
        /**
         * Kept as a long. It stays 0 when the field was never filled.
         */
        private long createdOn;
        private String deeplink;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public long getCreatedOn() {
            return createdOn;
        }

        public String getDeeplink() {
            return deeplink;
        }
    }
}
