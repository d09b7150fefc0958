package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The flats a daily help works in, within one society.
 */
@Parcelize
data class HelpApartmentModel(
    var society: String? = null,
    var apartments: List<Apartment>? = null
) : Parcelable
