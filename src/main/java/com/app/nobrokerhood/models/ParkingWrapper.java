/*
 * Pairs a flat id with its list of parking entries. It does not extend Response, so unlike the
 * reply classes it carries no sts or msg.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The parking slots of one flat.
 */
public class ParkingWrapper {
    private String apartmentId;
    private List<Parking> data;

    public String getApartmentId() {
        return apartmentId;
    }

    public void setApartmentId(String apartmentId) {
        this.apartmentId = apartmentId;
    }

    public List<Parking> getData() {
        return data;
    }

    public void setData(List<Parking> data) {
        this.data = data;
    }

}
