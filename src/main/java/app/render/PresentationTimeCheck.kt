/*
 * Single-method functional interface, letting a lambda decide whether a presentation time is due.
 */
package app.render

fun interface PresentationTimeCheck {
    fun isDue(presentationTimeUs: Long): Boolean
}
