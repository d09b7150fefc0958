/*
 * Reuses TruecallerUser as data, so a found user carries only a first and last name.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to a user lookup: sts 1 when a user with that phone exists, with their name.
 */
public class UserNameResponse extends Response {
    private TruecallerUser data;

    public TruecallerUser getData() {
        return data;
    }
}
