/*
 * The fragment component calls its one method with the fragment to fill in that fragment's
 * dependencies.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link QuavoNorDoneFragment}.
 */
public interface QuavoNorDoneFragment_GeneratedInjector {
  void injectQuavoNorDoneFragment(QuavoNorDoneFragment quavoNorDoneFragment);
}
