package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

/**
 * The subscription plans a facility offers, unit by unit.
 */
data class FacilitySubscriptionModel(
    val msg: String? = null,
    val sts: Int = 0,
    val data: List<FacilitySubscriptionData?>? = null
)
