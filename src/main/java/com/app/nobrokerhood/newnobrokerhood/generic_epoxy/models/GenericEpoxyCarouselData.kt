/*
 * Top-level response holding carousel sections plus msg, sts and timeZone, read under those exact
 * JSON key names.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class GenericEpoxyCarouselData(
    val `data`: ArrayList<EpoxyCarouselData>? = ArrayList(),
    val msg: String? = "",
    val sts: Int,
    val timeZone: String? = ""
)
