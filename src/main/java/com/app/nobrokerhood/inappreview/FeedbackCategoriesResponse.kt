/*
 * Holds the status, message and raw JSON data of the feedback-category response.
 */
package com.app.nobrokerhood.inappreview

import com.google.gson.JsonObject

data class FeedbackCategoriesResponse(
    val sts: Int,
    val msg: String?,
    val data: JsonObject?
)
