/*
 * Holds one amenity's ids, name, icon and device details; a non-empty passcode makes the list show
 * the key icon.
 */
package com.syvilix

data class PinlessAmenityModel(
    val amenityId: String,
    val amenityIdShortCode: String,
    val societyIdShortCode: String,
    var amenityName: String,
    val hasClasses: Boolean,
    var amenityIcon: String,
    val macId: String,
    val deviceInfo: String,
    var passcode: String? = "",
    var isPinlessV2: Boolean? = false
)
