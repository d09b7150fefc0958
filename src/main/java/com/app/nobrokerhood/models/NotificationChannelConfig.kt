/*
 * Describes one notification channel by name, description, group id and image URL.
 */
package com.app.nobrokerhood.models

data class NotificationChannelConfig(
    var channelName: String,
    var channelDescription: String,
    val channelGroupId: Int,
    var channelImageUrl: String
)
