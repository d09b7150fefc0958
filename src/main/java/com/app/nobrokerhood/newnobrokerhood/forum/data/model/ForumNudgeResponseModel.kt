/*
 * One nudge from the server. Visual details may be absent, and metaData maps names to values of
 * any type, including null.
 */
package com.app.nobrokerhood.newnobrokerhood.forum.data.model

import com.app.nobrokerhood.newnobrokerhood.promotions.data.VisualDetails

data class ForumNudgeResponseModel (
        val nudgeType: String,
        val webDeepLink: String,
        val visDetails: VisualDetails? = null,
        val metaData: HashMap<String, @JvmSuppressWildcards Any?>
)
