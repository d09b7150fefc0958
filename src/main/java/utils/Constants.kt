/*
 * A namespace object for the promotion enums, which callers reach as Constants.PromotionEvent and
 * Constants.MediaType.
 */
package utils

object Constants {
    /** What the user did with a promotion, as reported to the audit. */
    enum class PromotionEvent {
        VIEWED,
        CLICKED,
        SKIPPED
    }

    /** The kinds of media a promotion carries. */
    enum class MediaType {
        IMAGE,
        VIDEO,
        LOTTIE,
        GIF,
        GENERIC
    }
}
