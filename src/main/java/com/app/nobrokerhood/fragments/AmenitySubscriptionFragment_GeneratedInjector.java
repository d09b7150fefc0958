/*
 * Declares the single method through which the fragment component injects the dependencies of
 * AmenitySubscriptionFragment.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link AmenitySubscriptionFragment}.
 */
public interface AmenitySubscriptionFragment_GeneratedInjector {
  void injectAmenitySubscriptionFragment(AmenitySubscriptionFragment amenitySubscriptionFragment);
}
