/*
 * Converts a Compose AnnotatedString into an Android SpannableString so platform text views can
 * show the same styled text. toSpannable first copies the plain text. It then passes each
 * span-style range to applySpans, which turns each SpanStyle property into one or more platform
 * spans over the same start and end. Last, it attaches URL and TTS annotations as spans built by
 * the helper objects. Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a range edge
 * does not pick up that range's style.
 */
package app.text.spannable

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import font.TypefaceStyles
import spans.LinkSpans
import spans.SpanHelpers
import spans.TextAnnotationSpans
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.Density

/**
 * Adds the platform spans for one SpanStyle over [start, end). Color, size, locale and background
 * go to SpanHelpers with the raw values and the density. Weight or style, family, decoration and
 * geometric transform add no span when they are null.
 */
private fun applySpans(
    spannable: SpannableString,
    spanStyle: SpanStyle,
    start: Int,
    end: Int,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
) {
    SpanHelpers.setColor(spannable, spanStyle.color, start, end)
    SpanHelpers.setFontSize(spannable, spanStyle.fontSize, density, start, end)
    // Weight and style are merged into one StyleSpan. When only one is set, the other falls back
    // to Normal, so a style with only FontWeight.Bold gets the typeface style that TypefaceStyles
    // computes for (Bold, Normal).
    if (spanStyle.fontWeight != null || spanStyle.fontStyle != null) {
        val weight = spanStyle.fontWeight ?: FontWeight.Normal
        val style = spanStyle.fontStyle ?: FontStyle.Normal
        spannable.setSpan(
            StyleSpan(TypefaceStyles.toTypefaceStyle(weight, style)),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    if (spanStyle.fontFamily != null) {
        val fontFamily = spanStyle.fontFamily
        // Generic families are passed by name to the name-based TypefaceSpan constructor. Any
        // other family must first be resolved to a concrete Typeface.
        if(fontFamily is GenericFontFamily){
            spannable.setSpan(
                TypefaceSpan(fontFamily.name),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }else{
            // The Typeface-taking TypefaceSpan constructor exists only from API 28, so on older
            // devices a non-generic family adds no span. When no synthesis is set,
            // FontSynthesis.All is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val typeface = fontFamilyResolver.resolve(
                    fontFamily,
                    fontSynthesis = spanStyle.fontSynthesis ?: FontSynthesis.All
                ).value as Typeface

                spannable.setSpan(
                    TypefaceSpanFactory.createTypefaceSpan(typeface),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    
    // A combined decoration, such as Underline plus LineThrough, contains both flags, so both
    // checks pass and two separate spans are added.
    spanStyle.textDecoration?.let {
        if (it.contains(TextDecoration.Underline)) {
            spannable.setSpan(
                android.text.style.UnderlineSpan(),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (it.contains(TextDecoration.LineThrough)) {
            spannable.setSpan(
                android.text.style.StrikethroughSpan(),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    
    // Only the horizontal scale is carried over from the geometric transform.
    spanStyle.textGeometricTransform?.let {
        spannable.setSpan(
            android.text.style.ScaleXSpan(it.scaleX),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    SpanHelpers.setLocale(spannable, spanStyle.localeList, start, end)
    SpanHelpers.setBackground(spannable, spanStyle.background, start, end)
}

/**
 * Works in three passes over the whole text (styles, then URL annotations, then TTS annotations),
 * each queried from 0 to length. The density and resolver are used only by applySpans.
 */
@OptIn(ExperimentalTextApi::class)
fun AnnotatedString.toSpannable(
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
): SpannableString {
    // The characters are copied first, so the AnnotatedString range indices can be used unchanged
    // as span indices.
    val spannable = SpannableString(text)

    // Apply span styles, with the font family cleared
    spanStyles?.forEach { spanRange ->
        applySpans(
            spannable,
            spanRange.item.copy(fontFamily = null),
            spanRange.start,
            spanRange.end,
            density,
            fontFamilyResolver
        )
    }

    // Apply links
    getUrlAnnotations(0, length).forEach { linkAnnotation ->
        spannable.setSpan(
            LinkSpans.toSpan(linkAnnotation.item),
            linkAnnotation.start,
            linkAnnotation.end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Apply text annotations
    getTtsAnnotations(0, length).forEach { annotation ->
        spannable.setSpan(
            TextAnnotationSpans.toSpan(annotation.item),
            annotation.start,
            annotation.end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannable
}
