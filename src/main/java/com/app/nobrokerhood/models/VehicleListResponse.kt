/*
 * Lists the flat's vehicles; data and every Vehicle field are nullable, so callers check each
 * before use.
 */
package com.app.nobrokerhood.models

/**
 * The vehicles of a flat: each with its id, number ("no") and type (TWO_WHEELER, FOUR_WHEELER).
 */
data class VehicleListResponse(
    val sts: Int,
    val msg: String?,
    val data: List<Vehicle>?
) {
    data class Vehicle(val id: String?, val no: String?, val type: String?)
}
