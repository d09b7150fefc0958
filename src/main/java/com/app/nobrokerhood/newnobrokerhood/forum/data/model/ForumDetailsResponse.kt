/*
 * Response envelope carrying one forum question in data, plus status, message and time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.forum.data.model

import com.app.nobrokerhood.features.forum.models.ForumQuestionModel

data class ForumDetailsResponse(
    val `data`: ForumQuestionModel,
    val msg: String,
    val sts: Int,
    val timeZone: String
)
