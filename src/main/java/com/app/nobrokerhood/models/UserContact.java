/*
 * Stores a chat contact as a SugarRecord row and also serves as the item behind the contact list.
 * Besides the profile fields it keeps blocking data, a layoutType that tells a CONTACT row from an
 * ADD_MORE entry, and a selected flag for picking contacts. getFlatOrDesignation chooses the line
 * shown for the contact.
 */
package com.app.nobrokerhood.models;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A chat contact of the society, kept in the local database by its Firebase id.
 */
public class UserContact extends SugarRecord implements Serializable {
    /**
     * ADD_MORE marks an entry that is not a real contact; every new object starts as CONTACT.
     */
    public enum CONTACT_LAYOUT {CONTACT, ADD_MORE}

    private String firebaseId;
    private String name;
    private String pictureURL;
    private String designation;
    private String flats;
    private String blockedBy;
    private String blockedId;
    private CONTACT_LAYOUT layoutType = CONTACT_LAYOUT.CONTACT;
    private boolean selected;

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getFlats() {
        return flats;
    }

    public void setFlats(String flats) {
        this.flats = flats;
    }

    /** The flats, or for someone without one (staff, admins) the designation. */
    public String getFlatOrDesignation() {
        // Example: flats "A-101" returns "A-101"; flats null or "" returns designation, which may
        // itself be null.
        return flats != null && !flats.isEmpty() ? flats : designation;
    }

    public String getBlockedBy() {
        return blockedBy;
    }

    public void setBlockedBy(String blockedBy) {
        this.blockedBy = blockedBy;
    }

    public String getBlockedId() {
        return blockedId;
    }

    public void setBlockedId(String blockedId) {
        this.blockedId = blockedId;
    }

    public CONTACT_LAYOUT getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(CONTACT_LAYOUT layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
