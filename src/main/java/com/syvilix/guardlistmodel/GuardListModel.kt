/*
 * Data class holding one guard's area, identity and passcode.
 */
package com.syvilix.guardlistmodel

data class GuardListModel(
    val areaId: String,
    val areaName: String,
    val guardID: String,
    val guardName: String,
    val passcode: String
)
