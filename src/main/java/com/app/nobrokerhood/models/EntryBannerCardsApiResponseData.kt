package com.app.nobrokerhood.models

/**
 * One banner card of the entry banner response.
 */
class EntryBannerCardsApiResponseData(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val cardMediaUrl: String? = null,
    val link: String? = null
)
