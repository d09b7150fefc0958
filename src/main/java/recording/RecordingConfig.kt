package recording

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

/**
 * Video configuration.
 *
 * @param quality The quality of the video.
 * @param frameRate The frame rate of the video.
 * @param videoBitrate The video bitrate.
 */
data class RecordingConfig(
    val quality: VideoQuality = VideoQuality.MEDIUM,
    val frameRate: Int? = null,
    val isMinBitrateCheckEnabled: Boolean = true,
    val videoBitrate: Int? = null,
) {

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        // The label reads "Configuration" rather than the class name, so logs show that prefix.
        return "Configuration(" +
            "quality=$quality, frameRate=$frameRate, " +
            "isMinBitrateCheckEnabled=$isMinBitrateCheckEnabled, " +
            "videoBitrate=$videoBitrate)"
    }
}
