/*
 * Groups a carousel's props, header title, card styling, empty-state flag and extra item data, all
 * parsed from short JSON keys.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.app.nobrokerhood.models.CarouselItemModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Missing props and additionalData default to fresh empty instances per object, while the card
 * styling and header default to null.
 */
@Keep
data class CarouselData(
    @SerializedName("es")val emptyState: Boolean? = false,
    @SerializedName("cbg")val carouselCardUiData : CardUiData? = null,
    val props: ArrayList<Prop>? = arrayListOf(),
    @SerializedName("t") val leftHeaderData:TitleData? = null,
    @SerializedName("additionalData")val additionalData: CarouselItemModel? = CarouselItemModel()
    )
