/*
 * Holds one item's display and launch settings in mutable, nullable properties; most strings
 * default to empty text rather than null.
 */
package com.app.nobrokerhood.epoxy.drawer

/**
 * Equality, hashing and copy cover every constructor property.
 */
data class GroupItemsModel(
    var id: String? = "",
    var background: String? = "",
    var activityToLaunch: String? = "",
    var fragmentCount: String? = "",
    var hint: String? = "",
    var disableFeature: Boolean? = null,
    var hintBackgroundColor: String? = "#DF423C",
    var iconUrl: String? = "",
    var title: String? = "",
    var titleColor: String? = null,
    var featureName: String? = "",
    var featureType: String? = "",
    var webUrl: String? = "",
    var bundleJson: String? = null,
    var isAdminRequired: Boolean? = null,
    var disableForIHood: Boolean? = null,
    var disableForClub: Boolean? = null,
    var defaultFeatureValue: String = "true"

)
