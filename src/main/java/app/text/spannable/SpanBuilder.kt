/*
 * Returns a new, empty Android SpannableStringBuilder under the SpanBuilder alias.
 */
package app.text.spannable

import android.text.SpannableStringBuilder as SpanBuilder

fun newSpanBuilder(): SpanBuilder = SpanBuilder()
