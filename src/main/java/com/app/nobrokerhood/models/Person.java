/*
 * Mutable record of contact and profile fields. Each field is a string with a getter and setter
 * and is null until set. It implements Serializable, so it can go into an Intent or Bundle as a
 * Serializable extra. It is also nested inside other models, such as the personal info in
 * RatingReviewResponse and the person in ResidentModel.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * A person: resident, family member, staff or visitor.
 */
public class Person implements Serializable {
    /**
     * Identifier of the person. Nothing here requires it to be set or unique.
     */
    private String id;
    private String name;
    private String phone;
    /**
     * Kept separate from phone. Nothing here joins the two, adds a prefix or checks digits.
     */
    private String countryCode;
    /**
     * A second number alongside phone. It stays null when the person has only one.
     */
    private String secondaryPhone;
    private String email;
    /**
     * A photo reference kept as a string. Nothing here checks whether it is a link or a path.
     */
    private String photo;
    private String address;
    /**
     * Free-text role fields. Together with department, these are mainly filled for staff and
     * committee rows and are null otherwise.
     */
    private String designation;
    private String department;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

}
