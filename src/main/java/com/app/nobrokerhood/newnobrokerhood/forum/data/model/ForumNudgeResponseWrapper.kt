/*
 * Envelope around one nudge, plus status code, message and time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.forum.data.model

data class ForumNudgeResponseWrapper (
        val data: ForumNudgeResponseModel,
        val msg: String,
        val sts: Int,
        val timeZone: String
)
