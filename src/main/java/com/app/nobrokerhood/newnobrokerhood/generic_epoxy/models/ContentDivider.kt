/*
 * Holds the color, height, dash style and hide flag for a divider. Gson reads these fields from
 * short JSON keys.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentDivider(
    @SerializedName("dc")
    val dividerColor: String? ="#dadada",
    @SerializedName("dh")
    val dividerHeight: Int,
    @SerializedName("dty")
    val dashType: String? ="DOT_LINE",
    @SerializedName("hide")
    val hide:Boolean = false
)
