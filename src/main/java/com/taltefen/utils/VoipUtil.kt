/*
 * Builds a JSON body from the session id, rating and reasons, and POSTs it to the feedback
 * endpoint.
 */
package com.taltefen.utils

import app.feedback.model.FeedbackRequest
import app.util2.ApiRequest
import app.util2.ApiUrls
import com.android.volley.Request
import com.app.nobrokerhood.models.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the feedback on an intercom call to the backend.
 */
object VoipUtil {

    const val FEEDBACK_URL = "api/v1/secured/intercom/call/feedback"

    /**
     * Lets Java call it as VoipUtil.writeFeedbackToApi without INSTANCE.
     */
    @JvmStatic
    fun writeFeedbackToApi(feedback: FeedbackRequest?) {
        if (feedback == null) {
            return
        }
        val body = JSONObject()
            .put("sessionId", feedback.sessionId)
            .put("rating", feedback.rating)
            .put("reasons", JSONArray(feedback.reasons))
        // The url is a plain concatenation of ApiUrls.BASE_URL and the relative path; nothing is
        // returned to the caller.
        ApiRequest(ApiUrls.BASE_URL + FEEDBACK_URL, null, Request.Method.POST, null, Response::class.java).sendJson(body)
    }
}
