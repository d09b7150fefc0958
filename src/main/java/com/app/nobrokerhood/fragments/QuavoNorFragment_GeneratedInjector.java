/*
 * Its single method takes the fragment whose dependencies the component should fill.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link QuavoNorFragment}.
 */
public interface QuavoNorFragment_GeneratedInjector {
  void injectQuavoNorFragment(QuavoNorFragment quavoNorFragment);
}
