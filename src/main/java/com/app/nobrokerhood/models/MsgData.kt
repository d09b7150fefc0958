/*
 * Pairs a status value with its status message, both as non-null strings.
 */
package com.app.nobrokerhood.models

data class MsgData(
    val status: String,
    val status_msg: String
)
