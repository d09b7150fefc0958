/*
 * A Compose font Typeface that can also load an Android Typeface from a weight plus integer style
 * and synthesis values.
 */
package app.text.spannable

import android.graphics.Typeface
import androidx.compose.ui.text.font.Typeface as FontTypeface
import androidx.compose.ui.text.font.FontWeight

interface TypefaceLoader : FontTypeface {
    fun loadTypeface(
        weight: FontWeight,
        style: Int,
        synthesis: Int
    ): Typeface
}
