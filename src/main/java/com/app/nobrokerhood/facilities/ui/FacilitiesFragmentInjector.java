/*
 * A fragment component implements this to inject a FacilityBookingDetailFragment's members.
 */
package com.app.nobrokerhood.facilities.ui;

/**
 * Implemented by the fragment component; injects {@link FacilityBookingDetailFragment}.
 */
public interface FacilitiesFragmentInjector {
  void injectFacilityBookingDetailFragment(FacilityBookingDetailFragment facilityBookingDetailFragment);
}
