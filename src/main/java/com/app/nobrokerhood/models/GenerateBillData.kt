/*
 * Holds a generated bill's id, url and message, all required non-null strings.
 */
package com.app.nobrokerhood.models

data class GenerateBillData(
    val bill_id: String,
    val url: String,
    val bill_msg: String
)
