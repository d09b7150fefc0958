/*
 * Wraps a Typeface in a new TypefaceSpan so text ranges can be styled with it.
 */
package com.app.nobrokerhood.activities;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {
    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
