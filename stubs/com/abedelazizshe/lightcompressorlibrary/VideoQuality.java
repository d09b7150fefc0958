// Stand-in for LightCompressor's VideoQuality (not served).
package com.abedelazizshe.lightcompressorlibrary;

/**
 * Only two of the library's qualities are here; the library also has VERY_LOW, HIGH and VERY_HIGH.
 */
public enum VideoQuality {
    MEDIUM,
    LOW
}
