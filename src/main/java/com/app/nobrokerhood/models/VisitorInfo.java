/*
 * Holds an invited guest whose three values are set only in the constructor and then only read;
 * the phone is kept apart from countryCode, so callers combine them.
 */
package com.app.nobrokerhood.models;

/**
 * One invited guest: name, phone number and its country code.
 */
public class VisitorInfo {
    private String name;
    private String phone;
    private String countryCode;

    public VisitorInfo(String name, String phone, String countryCode) {
        this.name = name;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
