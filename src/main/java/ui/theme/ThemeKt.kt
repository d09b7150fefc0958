/*
 * Applies accent, text and hint colors to text views, edit texts and view pagers. themeEditText
 * first runs themeTextView, then adds the cursor color and the background tint. Handle and cursor
 * colors and the field lookup are left to ThemeReflection.
 */
package ui.theme

import android.widget.EdgeEffect
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.ViewPager

internal fun TextView.themeTextView(highlight: Int, text: Int, hint: Int) {
    highlightColor = highlight
    ThemeReflection.setHandleColor(this, highlight)
    setHintTextColor(hint)
    setLinkTextColor(highlight)
    setTextColor(text)
    // Compound drawables get the text color as their tint.
    TextViewCompat.setCompoundDrawableTintList(this, text.toColorStateList())
}

internal fun EditText.themeEditText(accent: Int, text: Int, hint: Int) {
    themeTextView(accent, text, hint)
    ThemeReflection.setCursorColor(this, accent)
    ViewCompat.setBackgroundTintList(this, accent.toColorStateList())
}

internal fun ViewPager.themeViewPager(accent: Int) {
    // The edge effects are read from fields looked up by name. If a field is not found or its
    // value is not an EdgeEffect, that edge keeps its color.
    val leftEdgeField = ThemeReflection.findField(ViewPager::class.java, "mLeftEdge")
    val leftEdgeEffect = leftEdgeField?.get(this) as? EdgeEffect
    leftEdgeEffect?.color = accent

    val rightEdgeField = ThemeReflection.findField(ViewPager::class.java, "mRightEdge")
    val rightEdgeEffect = rightEdgeField?.get(this) as? EdgeEffect
    rightEdgeEffect?.color = accent
}
