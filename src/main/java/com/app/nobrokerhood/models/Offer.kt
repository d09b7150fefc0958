/*
 * Describes an offer card as an immutable data class, so equality and copy use all eighteen
 * properties.
 */
package com.app.nobrokerhood.models

/**
 * isEnabled, tncUrl, content, ec and ea have no defaults, so every caller must pass them; the
 * three colour fields default to #ffffff.
 */
data class Offer(
    val action: String? = "",
    val actionType: String? = "",
    val backgroundColor: String? = "#ffffff",
    val isEnabled: Boolean,
    val leftIconUrl: String? = "",
    val title: String? = "",
    val rightIconUrl: String? = "",
    val tncUrl: String?,
    val content: String?,
    val txtColor: String? = "#ffffff",
    val ctaColor: String? = "#ffffff",
    val ctaText: String? = "",
    val cardType: String? = "TEMPLATE",
    val imageUrl: String? = "",
    val subText: String? = "",
    val subTextColour: String? = "",
    val ec: String?,
    val ea: String?
)
