/*
 * Holds the optional parts of one content item, each null when its JSON key is absent; Gson fills
 * them by property name, except rightHeaderData, which is read from moreDetailButton.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep
import com.app.nobrokerhood.models.CarouselItemModel
import com.google.gson.annotations.SerializedName

/**
 * Keep preserves the property names Gson matches; a missing key leaves the default, so
 * additionalData starts as an empty CarouselItemModel.
 */
@Keep
data class Prop(
	val contentTitle: TitleData? = null,
	val contentDescription: TitleData? = null,
	val contentIcon: ContentIcon? = null,
	val contentDivider: ContentDivider? = null,
	val contentBackground: ContentBackground? = null,
	val contentButton: ContentButton? = null,
	val contentFooter: TitleData? = null,
	val contentFooterButton: ContentButton? = null,
	val contentMedia: ContentMedia? = null,
	val contentType: ContentType? = null,
	val iconLabel: TitleData? = null,
	val iconStatus: IconStatus? = null,
	val contentAction: ContentIcon? = null,
	@SerializedName("moreDetailButton")
	var rightHeaderData: TitleData? = null,
	var moreCountButton: TitleData? = null,
	@SerializedName("additionalData")
	val additionalData: CarouselItemModel? = CarouselItemModel(),
	@SerializedName("offerText")
	var offerText: TitleData? = null
)
