/*
 * Holds the fields of a class subscription: the person, apartment, society, class and instructor
 * ids, the amount, any additional users, and a date and time window kept as strings.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser

data class SubscribeClassRequestModel(
    val additionalUserList: List<SuggestedUser>,
    val amount: Float,
    val apartmentId: String,
    val classId: String,
    val endDate: String,
    val fromTime: String,
    val instructorId: String,
    val personId: String,
    val societyId: String,
    val startDate: String,
    val toTime: String
)
