/*
 * Mutable holder filled through setters while the member is entered; every field starts null. The
 * phone number and its country code are separate fields, so joining them is left to the caller.
 */
package com.app.nobrokerhood.models;

/**
 * A family member about to be added: name, phone with its country code, and photo URL.
 */
public class FamilyMemberModel {
    private String name;
    private String phoneNumber;
    private String countryCode;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
