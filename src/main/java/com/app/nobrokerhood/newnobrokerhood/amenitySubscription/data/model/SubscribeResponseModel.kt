/*
 * Wraps a subscribe reply: status, message, time zone and optional subscription data.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

data class SubscribeResponseModel(
    val msg: String,
    val sts: Int,
    val data: MySubscriptionModel?,
    val timeZone: String
)
