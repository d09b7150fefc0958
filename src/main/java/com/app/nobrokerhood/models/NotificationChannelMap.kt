/*
 * Maps string keys to notification channel configurations, held in a HashMap.
 */
package com.app.nobrokerhood.models

import java.util.HashMap

data class NotificationChannelMap(
    var notificationChannelMap: HashMap<String, NotificationChannelConfig>
)
