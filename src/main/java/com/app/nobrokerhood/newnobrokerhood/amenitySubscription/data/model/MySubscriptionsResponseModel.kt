/*
 * A status code, message and subscription list from one reply.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

data class MySubscriptionsResponseModel(
    val msg: String? = null,
    val sts: Int = 0,
    val data: List<MySubscriptionModel>? = null
)
