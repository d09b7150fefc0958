/*
 * Holds an integer sts, an optional msg and a nullable MeterDataWrapper payload.
 */
package com.app.nobrokerhood.models

data class PrepaidBillsResponse(
    val sts: Int,
    val msg: String?,
    val data: MeterDataWrapper?
)
