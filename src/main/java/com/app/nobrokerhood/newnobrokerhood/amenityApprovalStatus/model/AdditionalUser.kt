/*
 * One extra person on a booking, with their image, name and state.
 */
package com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model

data class AdditionalUser(
    val personImage: String,
    val personName: String,
    val state: String
)
