/*
 * Read-only pair of the entry photo and the Person it shows; either may be null.
 */
package com.app.nobrokerhood.models;

/**
 * The gate's record of a visitor: the photo taken at entry and the person it belongs to.
 */
public class VisitorProfile {
    private String profilePic;
    private Person person;

    public String getProfilePic() {
        return profilePic;
    }

    public Person getPerson() {
        return person;
    }
}
