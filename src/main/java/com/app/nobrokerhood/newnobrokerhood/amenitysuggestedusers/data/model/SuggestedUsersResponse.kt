/*
 * Wraps the suggested-users list with the server's message, status code and time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model

data class SuggestedUsersResponse(
    val data: List<SuggestedUser>,
    val msg: String,
    val sts: Int,
    val timeZone: String
)
