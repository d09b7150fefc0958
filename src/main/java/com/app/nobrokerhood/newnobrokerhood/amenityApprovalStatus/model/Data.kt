/*
 * Booking details in that payload: facility, society, unit, date and time span, extra users with
 * their count, and a deeplink.
 */
package com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model

data class Data(
    val additionalUsersList: List<AdditionalUser>,
    val createdOn: String,
    val date: String,
    val facilityName: String,
    val fromTime: String,
    val societyName: String,
    val toTime: String,
    val totalUsers: Int,
    val unitName: String,
    val deeplink: String
)
