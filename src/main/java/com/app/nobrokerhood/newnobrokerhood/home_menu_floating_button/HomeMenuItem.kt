/*
 * Immutable value holding one menu entry's text, icon URL, launch targets kept as plain strings,
 * and on/off flags per kind; every field has a default, so an entry can be built from partial
 * input.
 */
package com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button

import androidx.annotation.Keep

@Keep
data class HomeMenuItem(
    val name : String? = "",
    val iconUrl : String? = "",
    val headerItem : Boolean = false,
    val viewType : String = "native",
    val activityToLaunch : String? = null,
    val bundleJson : String? = null,
    val fragmentToStart : String? = null,
    val fragmentCount : String? = null,
    val featureName : String? = null,
    val webUrl : String? = null,
    val enabled : Boolean = false,
    val societyFeatureName : String? = "",
    val enabledForClub : Boolean = false,
    val enabledForIHood : Boolean = false,
    val enabledForCommercial: Boolean = false,
    val adminRequired : Boolean = false,
    val height : Int? = null,
    val width : Int? = null
)
