/*
 * Immutable flat row for the block list. It implements ListItem so it shares one list with floor
 * rows and resident rows.
 */
package com.app.nobrokerhood.models;

import java.util.List;

import ClickListeners.ListItem;

/**
 * A flat of a block, heading its residents: its name, intercom extension and parking slots.
 */
public class ResidentByBlockApartmentHeader implements ListItem {
    private final String name;
    private final String ext;
    /**
     * The list reference is kept as given, so later changes to that list show through getParking.
     */
    private final List<String> parking;

    public ResidentByBlockApartmentHeader(String name, String ext, List<String> parking) {
        this.name = name;
        this.ext = ext;
        this.parking = parking;
    }

    public String getName() {
        return name;
    }

    public String getExt() {
        return ext;
    }

    public List<String> getParking() {
        return parking;
    }
}
