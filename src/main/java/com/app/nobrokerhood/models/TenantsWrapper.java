/*
 * Pairs a flat's apartmentId with the Person list of its tenants; both are plain fields with
 * getters and setters and are null until set.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The tenants of one flat.
 */
public class TenantsWrapper {
    private String apartmentId;
    private List<Person> data;

    public String getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(String apartmentId) {
        this.apartmentId = apartmentId;
    }

    public List<Person> getData() {
        return data;
    }

    public void setData(List<Person> data) {
        this.data = data;
    }

}
