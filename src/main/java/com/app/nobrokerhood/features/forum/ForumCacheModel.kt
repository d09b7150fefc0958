/*
 * Pairs a thread id with the question the sync worker fetched for it, stored as JSON.
 */
package com.app.nobrokerhood.features.forum

import androidx.annotation.Keep
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel

@Keep
data class ForumCacheModel(
    val threadId: String,
    val forumQuestionModel: ForumQuestionModel
)
