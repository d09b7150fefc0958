/*
 * Immutable carousel card model that joins the card's UI data, left and right header labels and
 * one content prop with optional extra data. emptyState marks an empty card, and @Keep stops
 * shrinkers from renaming or removing it.
 */
package com.app.nobrokerhood.models

import androidx.annotation.Keep
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData

@Keep
data class CarouselItemDomainModel(
    val cardUiData: CardUiData,
    val additionalData: CarouselItemModel?,
    val leftHeaderLabel: TitleData,
    val rightHeaderLabel: TitleData,
    val contentData: Prop,
    val emptyState: Boolean,
    val action: String? = "",
    val totalContentData: List<Prop>? = null
)
