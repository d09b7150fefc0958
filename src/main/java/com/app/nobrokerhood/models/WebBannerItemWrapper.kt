package com.app.nobrokerhood.models

import androidx.annotation.Keep

/**
 * The banners of one screen (e.g. "FORUM", "DAILY_HELP").
 */
@Keep
data class WebBannerItemWrapper(
    val screenName: String? = null,
    val enabled: Boolean = false,
    val bannerItems: MutableList<WebBannerItem>? = null
)
