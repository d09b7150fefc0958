/*
 * Immutable floor row in the block list, sharing ListItem with flat and resident rows. The floor
 * number is kept as a string.
 */
package com.app.nobrokerhood.models;

import ClickListeners.ListItem;

/**
 * A floor of a block, heading its flats.
 */
public class ResidentByBlockHeader implements ListItem {
    private final String floorNumber;

    public ResidentByBlockHeader(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }
}
