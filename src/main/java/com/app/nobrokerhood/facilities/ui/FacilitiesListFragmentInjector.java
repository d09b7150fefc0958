/*
 * BaseFragment casts its component to this type to inject a FacilityBookingTimeSlotsFragment.
 */
package com.app.nobrokerhood.facilities.ui;

/**
 * Implemented by the fragment component; injects {@link FacilityBookingTimeSlotsFragment}.
 */
public interface FacilitiesListFragmentInjector {
  void injectFacilityBookingTimeSlotsFragment(FacilityBookingTimeSlotsFragment facilityBookingTimeSlotsFragment);
}
