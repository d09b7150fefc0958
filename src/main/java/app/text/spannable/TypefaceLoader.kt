package app.text.spannable

import android.graphics.Typeface
import font.FontTypeface
import font.TextWeight

interface TypefaceLoader : FontTypeface {
    fun loadTypeface(
        weight: TextWeight,
        style: Int,
        synthesis: Int
    ): Typeface
}
