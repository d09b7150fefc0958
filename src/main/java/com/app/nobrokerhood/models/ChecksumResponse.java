/*
 * Adds to Response a message and a map of string keys to string values. HashMap keeps its entries
 * in no particular order.
 */
package com.app.nobrokerhood.models;

import java.util.HashMap;

/**
 * The signed order parameters that the Paytm checkout is opened with.
 */
public class ChecksumResponse extends Response {

    private String message;
    private HashMap<String, String> data;

    public String getMessage() {
        return message;
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
