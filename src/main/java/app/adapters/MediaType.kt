/*
 * Lists the media kinds and maps text to them without regard to case.
 */
package app.adapters

enum class MediaType {
    IMAGE, GIF, VIDEO, LOTTIE, TIMEOUT, PERSONALIZED_IMAGE, ERROR;

    companion object {
        /**
         * Example: gif gives GIF; null or any unlisted text gives ERROR.
         */
        fun fromString(mediaType: String?): MediaType {
            return when {
                mediaType.equals("IMAGE", true) -> IMAGE
                mediaType.equals("GIF", true) -> GIF
                mediaType.equals("VIDEO", true) -> VIDEO
                mediaType.equals("LOTTIE", true) -> LOTTIE
                mediaType.equals("TIMEOUT", true) -> TIMEOUT
                mediaType.equals("PERSONALIZED_IMAGE", true) -> PERSONALIZED_IMAGE
                else -> ERROR
            }
        }
    }

}
