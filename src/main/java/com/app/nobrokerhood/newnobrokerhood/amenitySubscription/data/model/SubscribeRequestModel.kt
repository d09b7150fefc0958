/*
 * Carries the fields sent when subscribing a person's unit to an amenity subscription, with any
 * extra suggested users.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser

/**
 * Dates and times are plain strings, passed through unchecked.
 */
data class SubscribeRequestModel(
    val additionalUserList: List<SuggestedUser>,
    val amenitySubscriptionId: String,
    val amount: Double,
    val apartmentId: String,
    val facilityId: String,
    val fromTime: String,
    val personId: String,
    val societyId: String,
    val startDate: String,
    val toTime: String,
    val unitId: String,
    val unitNumber: Int
)
