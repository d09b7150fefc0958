/*
 * Reply to a status update; the view model treats an sts of 1 as success.
 */
package com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model

data class UpdateStatusResponse(
    val msg: String,
    val sts: Int,
    val timeZone: String
)
