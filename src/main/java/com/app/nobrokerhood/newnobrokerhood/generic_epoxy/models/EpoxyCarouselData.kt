/*
 * One carousel section: a list of CarouselData items, plus its type, view event and multi flag.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The var fields can still be changed after Gson parsing.
 */
@Keep
data class EpoxyCarouselData(
    @SerializedName("cd")
    val data: ArrayList<CarouselData>? = ArrayList(),
    @SerializedName("tn")
     var carouselType: String? = "",
    @SerializedName("ga")
     var viewEvent: String? = "",
    @SerializedName("isMulti")
    var isMultiple: Boolean = false
)
