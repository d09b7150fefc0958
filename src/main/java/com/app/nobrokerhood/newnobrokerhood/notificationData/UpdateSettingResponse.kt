/*
 * Carries an integer status sts and a nullable message msg, kept intact by @Keep.
 */
package com.app.nobrokerhood.newnobrokerhood.notificationData

import androidx.annotation.Keep

@Keep
data class UpdateSettingResponse(
    val sts: Int,
    val msg: String?
)
