/*
 * Describes a button parsed from JSON: its colors, text value, font size and type, hide flag and a
 * nested Action.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * String fields default to empty and action to null, while fontType and hide are non-null,
 * defaulting to -1 and false when their keys are absent.
 */
@Keep
data class ContentButton(@SerializedName("act") val action: Action? = null,
                    @SerializedName("bc") val buttonColor: String? = "",
                    @SerializedName("bgc") val backgroundColor: String? = "",
                    @SerializedName("btc") val buttonTextColor: String? = "",
                    @SerializedName("ty") val type: String? = "",
                    @SerializedName("v") val value: String? = "",
                    @SerializedName("fs") val fontSize: String? = "",
                    @SerializedName("ft") val fontType: Int = -1,
                    @SerializedName("hide") val hide: Boolean = false)
