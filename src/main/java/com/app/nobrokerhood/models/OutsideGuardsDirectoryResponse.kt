/*
 * Carries a status code, optional message and optional outside-guard list.
 */
package com.app.nobrokerhood.models

data class OutsideGuardsDirectoryResponse(
    val sts: Int,
    val msg: String?,
    val data: List<GuardOutside>?
)
