/*
 * Returns a fixed string equal to ScanBarcodeViewModel's fully qualified name, so renaming or
 * moving that class means changing it.
 */
package com.app.nobrokerhood.trainingfeedback;

/**
 * The view model key of {@code ScanBarcodeViewModel}: its class name.
 */
public final class ScanBarcodeViewModel_HiltModules_KeyModule_ProvideFactory {
  private ScanBarcodeViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.trainingfeedback.ScanBarcodeViewModel";
  }
}
