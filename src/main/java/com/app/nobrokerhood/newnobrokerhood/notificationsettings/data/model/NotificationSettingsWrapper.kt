/*
 * Pairs a NotificationSettings record with a message, an integer status code and a time zone
 * string.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model

data class NotificationSettingsWrapper(
    val data: NotificationSettings,
    val msg: String,
    val sts: Int,
    val timeZone: String,
)
