package com.app.nobrokerhood.models;

/**
 * One of the user's flats: the apartment, its society and area, and the user's standing there.
 */
public class ResidentApartment {
    private Apartment apartment;
    private Society society;
    private com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area area;
    private String state;
    private String type;
    private int viewType;
    private boolean selected;
    private FamilyDetails familyDetails;

    public FamilyDetails getFamilyDetails() {
        return familyDetails;
    }

    public Apartment getApartment() {
        return apartment;
    }

    public void setApartment(Apartment apartment) {
        this.apartment = apartment;
    }

    public Society getSociety() {
        return society;
    }

    public void setSociety(Society society) {
        this.society = society;
    }

    public com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area getArea() {
        return area;
    }

    public void setArea(com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area area) {
        this.area = area;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
