package com.app.nobrokerhood.models

/**
 * Whether the push token of this device has to be registered again (data true).
 */
data class UpdateTokenResponse(
    val sts: Int,
    val msg: String?,
    val data: Boolean
)
