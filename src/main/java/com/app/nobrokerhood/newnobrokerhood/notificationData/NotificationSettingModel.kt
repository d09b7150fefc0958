/*
 * Holds one notification setting row, with subtitle and enabled changeable in place, and getters
 * that turn a null view type into 0 and a null click action into DataSource.CALL_API.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

import androidx.annotation.Keep
import app.util2.DataSource

@Keep
data class NotificationSettingModel(
    val title: String?,
    var subtitle: String?,
    var enabled: Boolean?,
    val updateKey: String?,
    private val viewType: Int?,
    private val onClickAction: DataSource?,
    val toggleIcon: Int?,
    val icon: Int?,
    val iconVisible: Boolean = false
) {

    fun getViewType(): Int {
        return viewType ?: 0
    }

    fun getOnClickAction(): DataSource {
        return onClickAction ?: DataSource.CALL_API
    }
}
