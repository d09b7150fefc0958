/*
 * Icon data with a type, value, shape and optional action. emptyIcon and hide have no
 * @SerializedName, so Gson reads them under those exact names.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentIcon(
    @SerializedName("act")
    val action: Action? = null,
    @SerializedName("ty")
    val type: String? = "",
    @SerializedName("v")
    val value: String? = "",
    val emptyIcon:String?="",
    @SerializedName("ms")
    val shape: String? = "",
    val hide:Boolean=false
)
