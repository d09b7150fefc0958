/*
 * Pairs two nullable record names with two non-null date strings in a data class.
 */
package com.app.nobrokerhood.models

data class OldAbCodeDetails(
    val record_name: String?,
    val record_name1: String?,
    val abc_date: String,
    val dg_abc_date: String,
)
