/*
 * A component that implements this method performs member injection into the fragment instance it
 * is given.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link SubscriptionBookingDoneFragment}.
 */
public interface SubscriptionBookingDoneFragment_GeneratedInjector {
  void injectSubscriptionBookingDoneFragment(SubscriptionBookingDoneFragment subscriptionBookingDoneFragment);
}
