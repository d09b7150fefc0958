package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One media item of a ticket or comment: its URL and type (IMAGE, VOICE, VIDEO or DOC).
 */
@Parcelize
data class ImageVoiceList(
    var fileUrl: String? = null,
    var type: String? = null
) : Parcelable
