/*
 * Gson-parsed reply to an update check, wrapping an UpdateModelData payload.
 */
package com.app.nobrokerhood.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so any absent key reads as null.
 */
data class UpdateCheckResponse(
    @SerializedName("sts")
    val sts: Int?= null,
    @SerializedName("msg")
    val msg: String?= null,
    @SerializedName("data")
    val data: UpdateModelData?= null,
    @SerializedName("timeZone")
    val timeZone: String?= null,
)
