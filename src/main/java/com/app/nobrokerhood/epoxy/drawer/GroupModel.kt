/*
 * Holds one drawer entry's settings: display text and colours, a launch target (activity,
 * fragment, web URL or dialog) and flags for admin access, expansion and disabling per hood type.
 * Each instance takes its modelId from globalId.getAndIncrement() unless one is passed in.
 */
package com.app.nobrokerhood.epoxy.drawer

/**
 * Because modelId is a constructor property, data-class equals and hashCode include it, so two
 * entries with the same content but different ids are not equal.
 */
data class GroupModel(
    var id: String? = "",
    var modelId: Int = globalId.getAndIncrement(),
    var title: String = "",
    var subTitle: String? = "",
    var iconUrl: String? = "",
    var viewType: String? = "",
    var background: String? = null,
    var titleColor: String? = null,
    var iconTint: String? = "",
    var activityToLaunch: String? = "",
    var featureName: String? = "",
    var bundleJson: String? = null,
    var fragmentToStart: String? = "",
    var fragmentCount: String? = "",
    var webUrl: String? = "",
    var dialogToShow: String? = "",
    var isAdminRequired: Boolean? = null,
    var hint: String = "",
    var hintBackgroundColor: String = "#DF423C",
    var featureType: String = "",
    var groupIsExpanded: Boolean? = false,
    var disableFeature: Boolean? = null,
    var isExpanded: Boolean? = false,
    var disableForIHood: Boolean? = null,
    var disableForClub: Boolean? = null,
    var disableForCommercial: Boolean? = null,
    var defaultFeatureValue: String = "true"

) {
    // True only when the admin flag has been set to true.
    fun getIsAdminRequired(): Boolean? {
        // A null flag gives false, so this never returns null even though the return type allows
        // it.
        return isAdminRequired == true
    }
}
