/*
 * Same shape as VerifyLatestAbCodeResponse: non-null status code, nullable message.
 */
package com.app.nobrokerhood.models

data class VerifyOldAbCodeResponse(
    val sts: Int,
    val msg: String?,
)
