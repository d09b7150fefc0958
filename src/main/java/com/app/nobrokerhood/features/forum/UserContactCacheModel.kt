/*
 * Pairs a thread id with the author contact fetched for that thread.
 */
package com.app.nobrokerhood.features.forum

import androidx.annotation.Keep
import com.app.nobrokerhood.models.UserContact

@Keep
data class UserContactCacheModel(
    val threadId: String,
    val userContact: UserContact
)
