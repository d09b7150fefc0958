/*
 * Holds one post-approval card's display and action fields as an immutable value; every property
 * is nullable with a null default, so an instance can be built from any subset of fields while the
 * rest stay null.
 */
package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

/**
 * As a data class, equals, hashCode, toString and copy cover all 26 constructor properties, with
 * cardPersonalizeData compared through its own equals.
 */
data class PostApprovalCardResponseData(
    val id: String? = null,
    val cardType: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val btnText: String? = null,
    val btnColor: String? = null,
    val bgColor: String? = null,
    val color: String? = null,
    val url: String? = null,
    val cardMediaUrl: String? = null,
    val videoThumbNail: String? = null,
    val type: String? = null,
    val link: String? = null,
    val ea: String? = null,
    val paddingRight: Double? = null,
    val bundleJson: Boolean? = null,
    val eventName: String? = null,
    val bannerStartGradient: String? = null,
    val bannerEndGradient: String? = null,
    val bannerGradientOrientation: String? = null,
    val validity: String? = null,
    val textColor: String? = null,
    val status: Boolean? = null,
    val titleTextColor: String? = null,
    val subTitleTextColor: String? = null,
    val cardPersonalizeData: CardPersonalizedData? = null
)
