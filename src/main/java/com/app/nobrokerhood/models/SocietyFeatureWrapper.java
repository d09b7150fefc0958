/*
 * Reply whose data is the list of SocietyFeature flags; the parent Response supplies the common
 * reply fields, and data is null until set.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The features switched on or off for the selected society.
 */
public class SocietyFeatureWrapper extends Response {
    private List<SocietyFeature> data;

    public List<SocietyFeature> getData() {
        return data;
    }

    public void setData(List<SocietyFeature> data) {
        this.data = data;
    }

}
