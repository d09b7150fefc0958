/*
 * Records one person on a booking: ids, name, and owner, family and check-in flags.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

data class AdditionalUser(
    val apartmentId: String,
    val isBookingOwner: Boolean,
    val isCheckedIn: Boolean,
    val isFamilyMember: Boolean,
    val name: String,
    val personId: String
)
