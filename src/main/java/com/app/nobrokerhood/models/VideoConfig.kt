/*
 * Holds video recording and trim limits and passes them between Android components as a
 * Parcelable. The parcel constructor rebuilds an instance field by field, in the same order that
 * writeToParcel writes them.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable

data class VideoConfig(
    var max_video_duration_sec: Int = 0,
    var max_video_size_selectable_mb: Int = 0,
    var max_video_size_mb: Int = 0,
    var frame_rate: Int = 0,
    var video_bitrate: Long = 0,
    var trim_min_range: Int = 0,
    var trim_max_range: Int = 0
) : Parcelable {
    /**
     * Reads must match writeToParcel's order and types exactly. The fifth value is a Long, so
     * reading it as an Int would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(max_video_duration_sec)
        parcel.writeInt(max_video_size_selectable_mb)
        parcel.writeInt(max_video_size_mb)
        parcel.writeInt(frame_rate)
        parcel.writeLong(video_bitrate)
        parcel.writeInt(trim_min_range)
        parcel.writeInt(trim_max_range)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoConfig> {
        override fun createFromParcel(parcel: Parcel): VideoConfig {
            return VideoConfig(parcel)
        }

        override fun newArray(size: Int): Array<VideoConfig?> {
            return arrayOfNulls(size)
        }
    }
}
