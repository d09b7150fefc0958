package com.app.nobrokerhood.models

/**
 * One banner page of a tab: its URL and its height in dp.
 */
data class WebViewMetaData(
    val webUrl: String?,
    val webHeight: Int?
)
