/*
 * Hilt_ScannedBarcodeActivity.inject casts its component to this type and calls its one method.
 */
package com.app.nobrokerhood.trainingfeedback;

/**
 * Implemented by the activity component; injects {@link ScannedBarcodeActivity}.
 */
public interface ScannedBarcodeActivity_GeneratedInjector {
    void injectScannedBarcodeActivity(ScannedBarcodeActivity scannedBarcodeActivity);
}
