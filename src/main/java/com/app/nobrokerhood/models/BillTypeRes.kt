/*
 * Immutable response with a status, a nullable message and a non-null list of BillType.
 */
package com.app.nobrokerhood.models

data class BillTypeRes (
    val sts: Int,
    val msg: String?,
    val data: List<BillType> )
