/*
 * Carries home-screen gradient settings: color strings, circle positions for the main and drawer
 * views, and two mode flags. Most fields are nullable and default to null, so readers must handle
 * absent values.
 */
package com.app.nobrokerhood.models

data class HomeGradientConfig(
    val backgroundColor: String? = null,
    val circleEndColor: String? = null,
    val circleStartColor: String? = null,
    val drawerCircleX: Double? = null,
    val drawerCircleY: Double? = null,
    val circleX: Double? = null,
    val circleY: Double? = null,
    val textColor: String? = null,
    val drawerTextColor: String? = null,
    val storySeenColor: String? = null,
    val blackMode: Boolean = false,
    val whiteMode: Boolean = false,
    val statusBarColor: String? = ""
)
