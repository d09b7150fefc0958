/*
 * Holds only the url of that page; it has no setter and is null until filled.
 */
package com.app.nobrokerhood.models;

/**
 * The web page that starts a chat when the app's own start-chat screen is switched off (saved as
 * "startChatOptionsHybrid").
 */
public class StartChatOptionHybridModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
