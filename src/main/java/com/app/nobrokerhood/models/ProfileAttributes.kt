/*
 * Every field is nullable, so a payload missing any key still builds and callers must null-check
 * each value.
 */
package com.app.nobrokerhood.models

data class ProfileAttributes(
    val id: String?,
    val status: Boolean?,
    val createdOn: Long?,
    val type: String?,
    val notificationLevel: String?,
    val approvedOn: Long?,
    val state: String?,
    val serviceType: String?,
    val staff: Boolean?,
    val isPpmAssigned: Boolean?,
    val showRemoveFlatButton: Boolean?
)
