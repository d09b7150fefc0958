/*
 * Immutable header and footer settings: each side has a height, URL and show flag, and
 * multipleUrlDataList may be null.
 */
package com.app.nobrokerhood.models

data class HeaderFooterFirebaseModel(
    val footerHeight: Int,
    val footerURL: String,
    val headerHeight: Int,
    val headerURL: String,
    val shouldShowOnFooter: Boolean,
    val shouldShowOnHeader: Boolean,
    val hasMultipleUrl: Boolean,
    val multipleUrlDataList : List<WebViewMetaData>?
)
