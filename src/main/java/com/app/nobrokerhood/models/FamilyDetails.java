/*
 * Holds the avatar and name with getters only, so both are set only when the object is filled by
 * deserialization.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * The family member under whose name a flat is listed, when it is not the user's own.
 */
public class FamilyDetails implements Serializable {
    private String avatar;
    private String familyMemberName;

    public String getAvatar() {
        return avatar;
    }

    public String getFamilyMemberName() {
        return familyMemberName;
    }
}
