/*
 * Describes a content background parsed from JSON as three strings, each defaulting to empty when
 * its key is missing.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentBackground(@SerializedName("bgty") val backgroundType: String? = "",
                        @SerializedName("ty") val type: String? = "",
                        @SerializedName("v") val value: String? = "")
