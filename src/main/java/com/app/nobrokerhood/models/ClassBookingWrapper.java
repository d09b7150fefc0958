/*
 * Read-only grouping of a booking, its facility and its class details. cancellable is a primitive,
 * so it reads false whenever it was not set.
 */
package com.app.nobrokerhood.models;

/**
 * A class subscription as the server lists it: its booking, facility and class, and whether it
 * may still be cancelled.
 */
public class ClassBookingWrapper {
    private FacilityBooking booking;
    private Facility facility;
    private ClassDetails classDetails;
    private boolean cancellable;

    public FacilityBooking getBooking() {
        return booking;
    }

    public Facility getFacility() {
        return facility;
    }

    public ClassDetails getClassDetails() {
        return classDetails;
    }

    public boolean isCancellable() {
        return cancellable;
    }
}
