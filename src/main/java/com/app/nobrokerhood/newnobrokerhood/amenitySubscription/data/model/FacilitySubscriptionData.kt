package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import com.app.nobrokerhood.models.UnitDetail

/**
 * One unit of a facility and the plans it can be subscribed with.
 */
data class FacilitySubscriptionData(
    val unitDetails: UnitDetail? = null,
    val subscriptions: List<SubscriptionModel>? = null
)
