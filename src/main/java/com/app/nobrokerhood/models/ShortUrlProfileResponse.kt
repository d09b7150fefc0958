/*
 * Wraps a ShortUrlProfileData payload alongside sts, msg and timeZone; every field is nullable.
 */
package com.app.nobrokerhood.models

data class ShortUrlProfileResponse(
    val sts: Int?,
    val data: ShortUrlProfileData?,
    val msg: String?,
    val timeZone: String?
)
