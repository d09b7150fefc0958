/*
 * Describes an action parsed by Gson from short JSON keys, giving native, Android and hybrid-URL
 * targets along with a raw array of extra parameters.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists and absent keys keep these
 * defaults, while an explicit JSON null still replaces them.
 */
@Keep
data class Action(@SerializedName("actty")val nativeAction: String? = null,
                  @SerializedName("andAct")val androidAction: String? ="",
                  @SerializedName("aty") val androidType: String? = "",
                  val ga: String? = null,
                  @SerializedName("hurl") val hybridUrl: String? = "",
                  @SerializedName("andActParams") val extraParams: JsonArray? = null)
