package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A place a ticket can be raised for: a common area of the society or the user's flat
 * (areaType "APARTMENT").
 */
@Parcelize
data class IssueArea(
    var id: String? = null,
    var name: String? = null,
    var areaType: String? = null
) : Parcelable
