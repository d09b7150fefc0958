/*
 * Holds two string record fields read through getters. Nothing here assigns them, so both stay
 * null unless they are filled from outside the class.
 */
package com.app.nobrokerhood.models;

/**
 * The meter's latest AB codes (main and DG) as the utility records them.
 */
public class LatestAbCodeDetails {

    private String record_name;
    private String record_name1;

    public String getRecord_name() {
        return record_name;
    }

    public String getRecord_name1() {
        return record_name1;
    }
}
