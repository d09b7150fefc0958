/*
 * Returns a fixed string equal to NPSViewModel's fully qualified name, so renaming or moving that
 * class means changing it.
 */
package com.app.nobrokerhood.newnobrokerhood.nps;

/**
 * Holds the view model key of {@link NPSViewModel}: its class name.
 */
final class ApiCallbackHolder {
  private ApiCallbackHolder() {
  }

  static String provideValue() {
    return "com.app.nobrokerhood.newnobrokerhood.nps.NPSViewModel";
  }
}
