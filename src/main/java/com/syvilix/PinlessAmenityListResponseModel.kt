/*
 * Holds a response's status code, message and list of amenity models.
 */
package com.syvilix

data class PinlessAmenityListResponseModel(
    val sts: Int,
    val msg: String,
    val data: List<PinlessAmenityModel>,
)
