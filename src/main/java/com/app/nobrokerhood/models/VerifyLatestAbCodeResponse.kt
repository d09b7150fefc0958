/*
 * Reply holding a non-null Int status code and a nullable message.
 */
package com.app.nobrokerhood.models

data class VerifyLatestAbCodeResponse(
    val sts: Int,
    val msg: String?,
)
