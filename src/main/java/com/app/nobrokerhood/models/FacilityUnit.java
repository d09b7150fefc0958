/*
 * Pairs one unit's details with the time slots it has; either may be null.
 */
package com.app.nobrokerhood.models;

import java.util.List;

public class FacilityUnit {
    private UnitDetail unitDetails;
    private List<TimeSlot> timeSlots;

    public UnitDetail getUnitDetails() {
        return unitDetails;
    }

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }
}
