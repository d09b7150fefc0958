/*
 * Holds a type, value and hide flag. Here value defaults to null, not to an empty string as in
 * ContentType.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IconStatus(
    @SerializedName("ty")
    val type: String? = "",
    @SerializedName("v")
    val value: String? =null,
    @SerializedName("hide")
    val hide:Boolean=false
)
