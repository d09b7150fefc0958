/*
 * Wraps notification settings data together with a message, the sts status code and a time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

import androidx.annotation.Keep

@Keep
data class NotificationSettingsDataWrapper(
    val `data`: NotificationSettingsData?,
    val msg: String?,
    val sts: Int,
    val timeZone: String?
)
