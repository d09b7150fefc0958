/*
 * Declares the single method through which the fragment component injects the dependencies of
 * AmenityBookingStatusFragment.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link AmenityBookingStatusFragment}.
 */
public interface AmenityBookingStatusFragment_GeneratedInjector {
  void injectAmenityBookingStatusFragment(AmenityBookingStatusFragment amenityBookingStatusFragment);
}
