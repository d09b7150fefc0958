/*
 * Holds a first and last name as two read-only fields; with no constructor arguments or setters
 * here, both start null.
 */
package com.app.nobrokerhood.models;

/**
 * The name the server has for a phone number, used for a Truecaller missed-call verification.
 */
public class TruecallerUser {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
