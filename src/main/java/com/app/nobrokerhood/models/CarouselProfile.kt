/*
 * Holds the values a carousel card is built from: texts, image and button URLs, tracking strings,
 * TitleData pieces and a Gson JsonArray of intents.
 */
package com.app.nobrokerhood.models

import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import com.google.gson.JsonArray

/**
 * Only name is non-null. The first five parameters have no default, and header defaults to an
 * empty string rather than null. Fields from iconLabel onward are val, so they change only through
 * copy.
 */
data class CarouselProfile(
    var name: String,
    var description: String?,
    var imageUrl: String?,
    var iconShape: String?,
    var type: String?,
    var isInside: Boolean? = null,
    var btnText: String? = null,
    var header: String? = "",
    var featureName: String? = null,
    var additionalData: CarouselItemModel? = null,
    var buttonUrl: String? = null,
    var footerText: String? = null,
    var nonEmptyStateStaticIcon: Boolean = false,
    var moreCountData: TitleData? = null,
    val iconLabel: TitleData? = null,
    val contentFooter: TitleData? = null,
    val contentDescription: TitleData? = null,
    val gaForCountButton: String? = null,
    val gaForCard: String? = null,
    val gaForProfileContentIcon: String? = null,
    val redirectionAction: String? = null,
    val defaultRedirection: String? = null,
    val intentArray: JsonArray? = null,
    val rightHeader : TitleData?= null
)
