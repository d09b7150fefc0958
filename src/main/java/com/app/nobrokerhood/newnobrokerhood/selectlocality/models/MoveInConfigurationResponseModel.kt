/*
 * Move-in configuration reply holding status, message, flags payload and time zone, all nullable.
 */
package com.app.nobrokerhood.newnobrokerhood.selectlocality.models

import androidx.annotation.Keep

@Keep
data class MoveInConfigurationResponseModel(
    val sts: Int?,
    val msg: String?,
    val data: MoveInConfigurationResponseData?,
    val timeZone: String?
)
