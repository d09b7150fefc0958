/*
 * Pairs a status code and optional message with a nullable subscription result.
 */
package com.app.nobrokerhood.newnobrokerhood.quavoNor.models

import androidx.annotation.Keep

@Keep
data class SubscribeClassResponseWrapper(
    val sts: Int,
    val msg: String?,
    val data: SubscribeClassResponse?
)
