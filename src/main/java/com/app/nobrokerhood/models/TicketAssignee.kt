package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The staff member a ticket is assigned to; status false means the assignment is not active.
 */
@Parcelize
data class TicketAssignee(
    var id: String? = null,
    var name: String? = null,
    var status: Boolean = false
) : Parcelable
