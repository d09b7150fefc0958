package com.app.nobrokerhood.models

import androidx.annotation.Keep

/**
 * The web banner configuration (secured_configuration/residentAndroid/web_banner_config_v1): a
 * master switch and the banners of each screen.
 */
@Keep
data class WebBannerModel(
    val enabled: Boolean = false,
    val data: List<WebBannerItemWrapper>? = null
)
