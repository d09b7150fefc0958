/*
 * Bill generation reply: an sts code, an optional msg and an optional GenerateBillData payload.
 */
package com.app.nobrokerhood.models

data class GenerateBillResponse(
    val sts: Int,
    val msg: String?,
    val data: GenerateBillData?
)
