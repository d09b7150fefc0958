/*
 * Reply whose data is the id as a plain string, beside the status fields inherited from Response.
 */
package com.app.nobrokerhood.models;

/**
 * A person's chat (Firebase) user id, as the user lookup returns it.
 */
public class FirebaseID extends Response {
    private String data;

    public String getData() {
        return data;
    }
}
