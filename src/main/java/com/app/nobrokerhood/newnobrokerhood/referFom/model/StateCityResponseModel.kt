/*
 * Wraps a nullable StateCity list with a message, status and time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.referFom.model

data class StateCityResponseModel(
    val data: List<StateCity>?,
    val msg: String?,
    val sts: Int?,
    val timeZone: String
)
