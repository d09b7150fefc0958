/*
 * Status code and message of a reminder reply; either may be null.
 */
package com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model

data class ApprovalReminderResponseModel(
    val sts: Int?,
    val msg: String?
)
