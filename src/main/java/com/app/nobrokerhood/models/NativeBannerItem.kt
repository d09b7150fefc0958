/*
 * Describes a banner by image URL, redirect link and type. Only base64 and bitmap can be changed
 * after construction.
 */
package com.app.nobrokerhood.models

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class NativeBannerItem(
    val imageUrl: String = "",
    val redirectionLink: String = "",
    val type: Type = Type.HYBRID,
    val bundleData: String = "",
    val ea: String = "",
    var base64: String = "",
    var bitmap: Bitmap? = null,
    val height: Float = 126f,
    val width: Float = 336f,
)
