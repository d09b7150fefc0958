package com.app.nobrokerhood.models;

/** An item of the bookings list: a booking or a section header. */
public interface FacilityBookingView {
}
