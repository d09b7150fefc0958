/*
 * Row item for one resident in the block list, sharing the ListItem type with floor and flat rows.
 * Every field is fixed in the constructor except blocked, which setBlocked changes in place so a
 * row can update without being rebuilt.
 */
package com.app.nobrokerhood.models;

import ClickListeners.ListItem;

/**
 * A resident of a flat in the block list.
 */
public class ResidentByBlockApartmentResident implements ListItem {
    private final String id;
    private final String name;
    private final String type;
    private final String designation;
    private final String apartmentName;
    /**
     * Public as well as returned by getPhoto, so it can be read either way.
     */
    public final String photo;
    /**
     * A Boolean object, so it can be null as well as true or false. Code that unboxes it must
     * handle null.
     */
    private Boolean blocked;

    public ResidentByBlockApartmentResident(String id, String name, String type, String designation,
                                            String apartmentName, String photo, Boolean blocked) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.designation = designation;
        this.apartmentName = apartmentName;
        this.photo = photo;
        this.blocked = blocked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDesignation() {
        return designation;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public String getPhoto() {
        return photo;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }
}
