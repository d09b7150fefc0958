/*
 * Wraps a list of banner card data with a total and type; every field may be null.
 */
package com.app.nobrokerhood.models

class EntryBannerCardsApiResponse(
    val total: Double? = null,
    val type: Int? = null,
    val tickets: MutableList<EntryBannerCardsApiResponseData>? = null
)
