package utils

/**
 * Sizes of the home screen's generic carousel.
 */
object CarouselDimens {
    /** Cards shown at once: one card and part of the next. */
    fun visibleCount(): Float = 1.2f

    /** Height in dp of a carousel whose cards set their own width. */
    fun carouselHeight(): Int = 180
}
