/*
 * Actions a notification settings list can raise: an item click at two positions with a level, or
 * a refresh at one position.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

sealed interface NotificationSettingEvent {
    data class OnItemClick(val parentPosition: Int, val position: Int, val level: String) : NotificationSettingEvent
    data class OnRefreshClick(val position: Int) : NotificationSettingEvent
}
