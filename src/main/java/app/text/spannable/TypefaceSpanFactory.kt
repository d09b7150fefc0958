/*
 * Wraps an already resolved Android Typeface in a TypefaceSpan for the converter.
 */
package app.text.spannable

import android.graphics.Typeface
import android.text.style.TypefaceSpan

internal object TypefaceSpanFactory {
    fun createTypefaceSpan(typeface: Typeface): TypefaceSpan {
        return TypefaceSpan(typeface)
    }
}
