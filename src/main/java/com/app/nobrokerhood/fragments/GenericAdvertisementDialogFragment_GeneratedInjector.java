/*
 * Hilt_GenericAdvertisementDialogFragment casts its component to this type and calls it a single
 * time, on attach.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link GenericAdvertisementDialogFragment}.
 */
public interface GenericAdvertisementDialogFragment_GeneratedInjector {
  void injectGenericAdvertisementDialogFragment(GenericAdvertisementDialogFragment genericAdvertisementDialogFragment);
}
