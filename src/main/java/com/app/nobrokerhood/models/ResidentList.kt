package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A resident named on a ticket or comment, with the flat they live in.
 */
@Parcelize
data class ResidentList(
    var person: Person? = null,
    var apartment: IssueApartment? = null
) : Parcelable
