package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link ReferSocietyFormFragment}.
 */
public interface ReferSocietyFormFragment_GeneratedInjector {
  void injectReferSocietyFormFragment(ReferSocietyFormFragment referSocietyFormFragment);
}
