/*
 * Maps a Compose UrlAnnotation to an android URLSpan carrying the same url. The opt-in is there
 * because UrlAnnotation is marked experimental.
 */
package spans

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation

/** The android span of a link annotation. */
object LinkSpans {
    @OptIn(ExperimentalTextApi::class)
    fun toSpan(annotation: UrlAnnotation): URLSpan = URLSpan(annotation.url)
}
