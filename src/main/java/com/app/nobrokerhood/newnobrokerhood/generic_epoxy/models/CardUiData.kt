/*
 * Holds card size and styling read from JSON, with shadow color, background color, elevation and
 * radius falling back to fixed defaults.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import app.util2.AppUtils
import com.google.gson.annotations.SerializedName

/**
 * Default width and height come from AppUtils calls made for each new instance, and every field is
 * var, so callers may overwrite values after parsing.
 */
@Keep
data class CardUiData(@SerializedName("wf") var width:Int? = AppUtils.getHomeCardWidth(),
                      @SerializedName("hf") var height:Int? = AppUtils.getHomeCardHeight(),
                      @SerializedName("bgsc") var cardShadowColor:String? = "#e5e4ed",
                      @SerializedName("v") var backgroundColor:String? = "#ffffff",
                      @SerializedName("ef") var cardElevation:Int = 10,
                      @SerializedName("rf") var cardRadius:Int = 14)
