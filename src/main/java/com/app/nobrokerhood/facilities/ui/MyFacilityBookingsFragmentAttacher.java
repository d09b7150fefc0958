/*
 * Callback through which a host receives the bookings listing fragment instance.
 */
package com.app.nobrokerhood.facilities.ui;

public interface MyFacilityBookingsFragmentAttacher {
    void attach(MyFacilityBookingsListingFragment fragment);
}
