/*
 * Groups the signed-in user's data as the server returns it: the User, the apartments, the people
 * and parkings attached to them, passcodes keyed by apartment id, and flags for the WhatsApp
 * consent popup and multiple profiles. Most fields have a getter and setter, while the profile
 * fields and title text are read-only.
 */
package com.app.nobrokerhood.models;

import java.util.List;
import java.util.Map;

/**
 * The user, their flats with the society of each, family, tenants, parkings and passcodes by apartment id.
 */
public class UserData {
    private User user;
    private List<ResidentApartment> apartments;
    private List<CoTenants> family;
    private List<TenantsWrapper> tenants;
    private List<ParkingWrapper> parkings;
    private Map<String, String> passCodes;
    /**
     * Pets are untyped Objects, so each caller must check and cast every entry itself.
     */
    private List<Object> pets;
    /**
     * Boolean rather than boolean, so null means no value was given; unboxing a null in a
     * condition throws NullPointerException.
     */
    private Boolean showWhatsappConsentPopup;
    /**
     * Only getters exist for this, hasMultipleProfile and titleText, so nothing in this class
     * assigns them.
     */
    private java.util.ArrayList<viewmodel.ProfilesViewModel> multipleProfileData;
    /**
     * Also a Boolean wrapper that may be null; check before using it in a condition.
     */
    private Boolean hasMultipleProfile;
    private String titleText;

    public Boolean getHasMultipleProfile() {
        return hasMultipleProfile;
    }

    public java.util.ArrayList<viewmodel.ProfilesViewModel> getMultipleProfileData() {
        return multipleProfileData;
    }

    public String getTitleText() {
        return titleText;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<ResidentApartment> getApartments() {
        return apartments;
    }

    public void setApartments(List<ResidentApartment> apartments) {
        this.apartments = apartments;
    }

    public List<CoTenants> getFamily() {
        return family;
    }

    public void setFamily(List<CoTenants> family) {
        this.family = family;
    }

    public List<TenantsWrapper> getTenants() {
        return tenants;
    }

    public void setTenants(List<TenantsWrapper> tenants) {
        this.tenants = tenants;
    }

    public List<ParkingWrapper> getParkings() {
        return parkings;
    }

    public void setParkings(List<ParkingWrapper> parkings) {
        this.parkings = parkings;
    }

    public Map<String, String> getPassCodes() {
        return passCodes;
    }

    public void setPassCodes(Map<String, String> passCodes) {
        this.passCodes = passCodes;
    }

    public List<Object> getPets() {
        return pets;
    }

    public void setPets(List<Object> pets) {
        this.pets = pets;
    }

    public Boolean getShowWhatsappConsentPopup() {
        return showWhatsappConsentPopup;
    }

}
