/*
 * Describes one entry banner card: its text, icon, texture, gradient colours and orientation,
 * call-to-action text and colours, a web URL and an activity name.
 */
package com.app.nobrokerhood.models

class EntryBannerCards(
    var titleId: String,
    var display_name: String,
    var description: String,
    var bannerIcon: String,
    var bannerTextureUrl: String,
    var bannerStartGradient: String,
    var bannerEndGradient: String,
    var bannerGradientOrientation: String,
    var ctaText: String,
    var ctaTextColor: String,
    var ctaBackgroundColor: String,
    var webUrl: String,
    var activityToLaunch: String
)
