package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcelable
import com.app.nobrokerhood.models.Facility
import com.app.nobrokerhood.models.UnitDetail
import kotlinx.parcelize.Parcelize

/**
 * A subscription of the resident with the facility and the unit it is for.
 */
@Parcelize
data class MySubscriptionModel(
    val subscription: MySubscription? = null,
    val facility: Facility? = null,
    val unitDetails: UnitDetail? = null
) : Parcelable
