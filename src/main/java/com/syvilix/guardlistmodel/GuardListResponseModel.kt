/*
 * Response wrapper: status code, message and list of guard entries.
 */
package com.syvilix.guardlistmodel

data class GuardListResponseModel (
    val sts: Int,
    val msg: String,
    val data: List<GuardListModel>
)
