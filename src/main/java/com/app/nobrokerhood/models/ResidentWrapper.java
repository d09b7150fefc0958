/*
 * Extends Response with a plain list of string ids, so it also carries the sts and msg fields.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The person ids of residents, as kept in preferences (those the user blocked, those who blocked
 * the user).
 */
public class ResidentWrapper extends Response {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
