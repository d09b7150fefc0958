/*
 * Request body naming a forum post and its society for nudges.
 */
package com.app.nobrokerhood.newnobrokerhood.forum.data.model

data class ForumNudgeRequestModel(
    val forumId: String,
    val forumTitle: String,
    val forumDesc: String,
    val societyId: String
)
