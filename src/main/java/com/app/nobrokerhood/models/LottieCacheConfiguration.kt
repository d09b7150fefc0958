/*
 * Carries settings for caching Lottie animations and passes them through Android Parcels by hand.
 * writeToParcel and createFromParcel must handle the four fields in the same order, because a
 * Parcel is read back by position and holds no field names.
 */
package com.app.nobrokerhood.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LottieCacheConfiguration(
    val version: Int = 0,
    val data: MutableList<String>? = null,
    val retryCount: Int = 2,
    val clearExistingCache: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeStringList(data)
        parcel.writeInt(retryCount)
        // The Boolean is stored as an Int, and createFromParcel reads any non-zero value back as
        // true.
        parcel.writeInt(if (clearExistingCache) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LottieCacheConfiguration> {
        override fun createFromParcel(parcel: Parcel): LottieCacheConfiguration {
            return LottieCacheConfiguration(
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LottieCacheConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LottieCacheConfiguration> = Creator()
    }
}
