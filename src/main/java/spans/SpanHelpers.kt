/*
 * Each setter does nothing when the style leaves its attribute unspecified; otherwise it attaches
 * one span from start to end through set. Colours are converted to ARGB ints. Sizes become either
 * absolute pixels or a relative factor. Compose locales become a platform LocaleList.
 */
package spans

import android.os.Build
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import kotlin.math.roundToInt

/** Sets the android spans for a Compose span style's colour, size, locale and background. */
object SpanHelpers {
    fun setColor(spannable: Spannable, color: Color, start: Int, end: Int) {
        // An unspecified colour means the style sets none, so no span is added.
        if (color.isSpecified) set(spannable, ForegroundColorSpan(color.toArgb()), start, end)
    }

    fun setFontSize(spannable: Spannable, fontSize: TextUnit, density: Density, start: Int, end: Int) {
        when (fontSize.type) {
            // Sp sizes are converted to pixels with the density and rounded, then set as pixels
            // rather than dip. For example, 14.sp at density 2 with font scale 1 gives 28 px.
            TextUnitType.Sp -> set(spannable, AbsoluteSizeSpan(with(density) { fontSize.toPx() }.roundToInt(), false), start, end)
            // Em sizes become a factor of the surrounding size, so 1.5.em scales the text by 1.5.
            // An unspecified size matches neither branch and adds nothing.
            TextUnitType.Em -> set(spannable, RelativeSizeSpan(fontSize.value), start, end)
        }
    }

    fun setLocale(spannable: Spannable, localeList: LocaleList?, start: Int, end: Int) {
        // LocaleSpan with a LocaleList needs API 24 (N), so older versions and a null list get no
        // span.
        if (localeList == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        // Each Compose locale goes through its language tag to a java.util.Locale, keeping the
        // list order.
        val locales = localeList.map { java.util.Locale.forLanguageTag(it.toLanguageTag()) }
        set(spannable, LocaleSpan(android.os.LocaleList(*locales.toTypedArray())), start, end)
    }

    fun setBackground(spannable: Spannable, color: Color, start: Int, end: Int) {
        if (color.isSpecified) set(spannable, BackgroundColorSpan(color.toArgb()), start, end)
    }

    private fun set(spannable: Spannable, span: Any, start: Int, end: Int) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // span.
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
