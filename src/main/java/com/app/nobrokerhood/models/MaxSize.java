/*
 * Holds a single booking count for a slot. It reads 0 until it is filled.
 */
package com.app.nobrokerhood.models;

public class MaxSize {
    private int countOfBookingsInSlot;

    public int getCountOfBookingsInSlot() {
        return countOfBookingsInSlot;
    }
}
