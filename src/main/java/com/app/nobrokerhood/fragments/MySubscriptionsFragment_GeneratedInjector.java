/*
 * The contract the fragment component meets; Hilt_MySubscriptionsFragment casts its component to
 * this type and calls the method once.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link MySubscriptionsFragment}.
 */
public interface MySubscriptionsFragment_GeneratedInjector {
  void injectMySubscriptionsFragment(MySubscriptionsFragment mySubscriptionsFragment);
}
