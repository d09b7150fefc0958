/*
 * Converts a Compose text-to-speech annotation into a platform TtsSpan. A VerbatimTtsAnnotation
 * becomes a verbatim span built from its verbatim text.
 */
package spans

import android.text.style.TtsSpan
import androidx.compose.ui.text.TtsAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation

/** The android span of a text-to-speech annotation. */
object TextAnnotationSpans {
    fun toSpan(annotation: TtsAnnotation): TtsSpan = when (annotation) {
        is VerbatimTtsAnnotation -> TtsSpan.VerbatimBuilder(annotation.verbatim).build()
    }
}
