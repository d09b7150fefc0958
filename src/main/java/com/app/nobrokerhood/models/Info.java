/*
 * Built with a name and phone; company is optional and is added through its setter. Phone has no
 * setter, so it is fixed once the object is built, while name can still change.
 */
package com.app.nobrokerhood.models;

/**
 * One expected visitor of a pre-approval request: name, phone and the company they come from.
 */
public class Info {
    private String name;
    private String phone;
    private String company;

    public Info(String name, String phone) {
        this.name = name;
        this.phone = phone;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
