package font

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** Maps a Compose weight and style to an android.graphics.Typeface style. */
object TypefaceStyles {
    fun toTypefaceStyle(fontWeight: FontWeight, fontStyle: FontStyle): Int {
        val isBold = fontWeight >= FontWeight.W600
        val isItalic = fontStyle == FontStyle.Italic
        return when {
            isBold && isItalic -> Typeface.BOLD_ITALIC
            isBold -> Typeface.BOLD
            isItalic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
    }
}
