/*
 * Holds a list of strings along with a message, a status number and time-zone text.
 */
package com.app.nobrokerhood.newnobrokerhood.parent.data.model

data class CountryListResponse(
    val data: ArrayList<String>,
    val msg: String,
    val sts: Int,
    val timeZone: String
)
