/*
 * Hilt_DisplayEntryBannerFragment casts its component to this type and calls it once, on first
 * attach.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link DisplayEntryBannerFragment}.
 */
public interface DisplayEntryBannerFragment_GeneratedInjector {
  void injectDisplayEntryBannerFragment(DisplayEntryBannerFragment displayEntryBannerFragment);
}
