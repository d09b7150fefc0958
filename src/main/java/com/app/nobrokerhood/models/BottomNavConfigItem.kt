/*
 * Mutable config for one bottom navigation entry; every property is nullable and defaults to null.
 */
package com.app.nobrokerhood.models

/**
 * featureDisabled and shouldMerge hold strings, not Booleans, so callers compare text values.
 */
data class BottomNavConfigItem(
    var defaultFeatureValue: String? = null,
    var featureType: String? = null,
    var iconUrl: String? = null,
    var selectedIconUrl: String? = null,
    var featureDisabled: String? = null,
    var title: String? = null,
    var webUrl: String? = null,
    var enum: String? = null,
    var eventName: String? = null,
    var action: String? = null,
    var shouldMerge: String? = null,
    var localUnselectedDrawable: Int? = null,
    var localSelectedDrawable: Int? = null,
    var position: Int? = null
)
