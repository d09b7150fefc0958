/*
 * Forum item status with deletion details; every field is optional and defaults to null.
 */
package com.app.nobrokerhood.models

data class ForumStatusResponse(
    val deletedBy: String? = null,
    val deletedByName: String? = null,
    val status: String? = null,
    val time: Long? = null,
)
