/*
 * Mutable holder of one slot's name, null until setName is called.
 */
package com.app.nobrokerhood.models;

/**
 * One parking slot.
 */
public class Parking {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
