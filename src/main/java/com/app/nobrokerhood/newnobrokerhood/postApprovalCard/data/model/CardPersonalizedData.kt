package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

/**
 * The look of a personalised card: texts, their colours and sizes, an emoji, the gradient, the
 * shape and the border colour.
 */
data class CardPersonalizedData(
    val title: String? = null,
    val subtitle: String? = null,
    val titleTextColor: String? = null,
    val subTitleTextColor: String? = null,
    val titleFontSize: Double? = null,
    val subtitleFontSize: Double? = null,
    val emoji: String? = null,
    val bannerStartGradient: String? = null,
    val bannerEndGradient: String? = null,
    val bannerGradientOrientation: String? = null,
    val shape: String? = null,
    val borderColor: String? = null
)
