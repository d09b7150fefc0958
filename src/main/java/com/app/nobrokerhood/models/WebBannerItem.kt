/*
 * Describes a web banner with nested native banner items, and @Keep stops code shrinkers from
 * removing or renaming the class.
 */
package com.app.nobrokerhood.models

import androidx.annotation.Keep

@Keep
data class WebBannerItem(
    val url: String? = "",
    var indexToAdd: Int = 0,
    val height: Int? = -1,
    val redirectionUrl: String? = "",
    val ga: String? = "",
    val list: List<NativeBannerItem> = ArrayList()
)
