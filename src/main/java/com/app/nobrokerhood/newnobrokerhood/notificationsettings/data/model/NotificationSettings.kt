/*
 * Holds one notification-settings record: an id, a status flag and a map of string keys to
 * untyped, nullable values.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model

data class NotificationSettings(
    val id: String,
    val status: Boolean,
    val notificationSettings: HashMap<String, Any?>
)
