/*
 * Immutable response with a status code, a nullable message and a nullable list of offers.
 */
package com.app.nobrokerhood.models

data class BankOffersResponse(
        val sts: Int,
        val msg: String?,
        val data: List<Offer>?
)
