/*
 * Carries a server message, a status code and a time zone string as one value.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import androidx.annotation.Keep

@Keep
data class CancelQuavoNorModel(
    val msg: String,
    val sts: Int,
    val timeZone: String
)
