package com.app.nobrokerhood.models

import Mb.c_2

/**
 * Every field defaults to null, so a caller must treat a missing status, message or data as absent
 * rather than zero or empty.
 */
data class UpdateCheckResponse(
    @c_2("sts")
    val sts: Int?= null,
    @c_2("msg")
    val msg: String?= null,
    @c_2("data")
    val data: UpdateModelData?= null,
    @c_2("timeZone")
    val timeZone: String?= null,
)
