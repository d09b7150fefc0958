/*
 * The responseBody map gives each feature type its count and is null when absent.
 */
package com.app.nobrokerhood.models

/**
 * The counts shown on the home tiles, keyed by feature type.
 */
data class HomeItemsTagResponse(
    val sts: Int = 0,
    val msg: String? = null,
    val data: HomeItemsTagData? = null
)

data class HomeItemsTagData(
    val responseBody: Map<String, Int>? = null
)
