// Stand-in for LightCompressor's Configuration (not served): the settings are taken, and the copy ignores them.
package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

public class Configuration {

    public Configuration(VideoQuality quality, Integer frameRate, boolean isMinBitrateCheckEnabled, Integer videoBitrate) {
    }
}
