/*
 * Media entry holding a type, value, optional action and hide flag, parsed by Gson from short JSON
 * keys.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentMedia(
    @SerializedName("act")
    val action: Action? = null,
    @SerializedName("ty")
    val type: String? = "",
    @SerializedName("v")
    val value: String? = "",
    @SerializedName("hide")
    val hide:Boolean=false
)
