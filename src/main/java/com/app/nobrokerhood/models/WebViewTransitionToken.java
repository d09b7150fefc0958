/*
 * The token arrives as a plain string in data; getData returns it as stored, or null.
 */
package com.app.nobrokerhood.models;

/**
 * Reply of the web view token call: the token the hybrid pages are given.
 */
public class WebViewTransitionToken extends Response {
    private String data;

    public String getData() {
        return data;
    }
}
