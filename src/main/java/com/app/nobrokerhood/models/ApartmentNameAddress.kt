package com.app.nobrokerhood.models

/**
 * The flats a daily help works in, as the ratings reply lists them.
 */
data class ApartmentNameAddress(
    var society: String? = null,
    var apartments: List<Apartment>? = null
)
