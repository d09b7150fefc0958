/*
 * A title row in the facility bookings list. It implements FacilityBookingView so headers and
 * booking rows can share one list.
 */
package com.app.nobrokerhood.models;

public class MyBookingsHeader implements FacilityBookingView {
    private String title;

    public String getTitle() {
        return title;
    }

    public MyBookingsHeader(String title) {
        this.title = title;
    }
}
