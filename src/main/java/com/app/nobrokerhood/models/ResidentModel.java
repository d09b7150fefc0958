/*
 * One Serializable row type covers several kinds of directory entry. For any given row only some
 * fields are filled and the rest stay null. Only blocked and selected have setters; every other
 * field is read-only here.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a directory: a resident with their flat, a committee member or staff (title, type),
 * or an emergency contact (name, phone, entityType).
 */
public class ResidentModel implements Serializable {
    private Person person;
    private Apartment apartment;
    private String type;
    private String title;
    private String name;
    private String phone;
    private String entityType;
    /**
     * A Boolean object, so null means the flag was never filled. Unboxing it without a null check
     * throws.
     */
    private Boolean blocked;
    private List<String> parkings;
    /**
     * A primitive that starts false. Its getter is named getSelected rather than isSelected.
     */
    private boolean selected;

    public Person getPerson() {
        return person;
    }

    public Apartment getApartment() {
        return apartment;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEntityType() {
        return entityType;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public List<String> getParkings() {
        return parkings;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
