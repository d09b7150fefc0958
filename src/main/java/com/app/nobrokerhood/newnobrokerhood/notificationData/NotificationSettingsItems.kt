/*
 * Holds one group of notification settings: optional header text, icon link, icon id and a mutable
 * list of setting rows, with two private fields read only through getters that replace null with a
 * default, and @Keep so shrinking does not strip or rename it.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

import androidx.annotation.Keep
import app.util2.SourceType

@Keep

data class NotificationSettingsItems(
    val title: String?,
    val subtitle: String?,
    val iconLink: String?,
    val headingIcon: Int?,
    val notificationSettingDTOList: MutableList<NotificationSettingModel>?,

    private val refreshVisibility: Boolean?,
    private val type: SourceType?
) {
    /**
     * A missing flag reads as false.
     */
    fun getRefreshVisibility(): Boolean = refreshVisibility ?: false

    /**
     * A missing source reads as SourceType.API.
     */
    fun getType(): SourceType = type ?: SourceType.API
}
