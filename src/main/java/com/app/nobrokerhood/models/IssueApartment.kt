package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The flat a ticket or its creator belongs to.
 */
@Parcelize
data class IssueApartment(
    var id: String? = null,
    var name: String? = null
) : Parcelable
