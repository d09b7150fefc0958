/*
 * Puts UserData under the data field of a Response reply; setData lets the app replace the data it
 * keeps.
 */
package com.app.nobrokerhood.models;

/**
 * The signed-in user's data as the server sends it and the app keeps it.
 */
public class UserDataWrapper extends Response {
    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

}
