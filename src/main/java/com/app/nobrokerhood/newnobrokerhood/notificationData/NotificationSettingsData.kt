/*
 * Bundles a nullable list of notification setting items with an optional person and an optional
 * society.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

import androidx.annotation.Keep
import com.app.nobrokerhood.models.Person
import com.app.nobrokerhood.models.Society

@Keep
data class NotificationSettingsData(
    val notificationSettings: ArrayList<NotificationSettingsItems>?,
    val person: Person?,
    val society: Society?
)
