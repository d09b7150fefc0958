/*
 * Reply to a time-slot query: sts and msg give the result. Data holds the facility with one
 * FacilityUnit per unit, each carrying its own slots.
 */
package com.app.nobrokerhood.models;

import java.util.List;

public class FacilityTimeSlotsResponse {
    private int sts;
    private String msg;
    private Data data;

    public int getSts() {
        return sts;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Facility facility;
        private List<FacilityUnit> availabilityByUnit;

        public Facility getFacility() {
            return facility;
        }

        public List<FacilityUnit> getAvailabilityByUnit() {
            return availabilityByUnit;
        }
    }
}
