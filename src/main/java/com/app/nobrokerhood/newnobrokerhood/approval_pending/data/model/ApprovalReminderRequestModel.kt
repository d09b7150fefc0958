/*
 * Two required ids, apartment and person, for one approval reminder.
 */
package com.app.nobrokerhood.newnobrokerhood.approval_pending.data.model

data class ApprovalReminderRequestModel(
    val apartmentId: String,
    val personId: String
)
