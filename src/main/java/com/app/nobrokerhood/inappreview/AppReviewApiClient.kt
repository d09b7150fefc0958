/*
 * Wraps three review-related HTTP calls as RxJava Singles: fetching feedback categories, fetching
 * a person's latest review, and submitting or cancelling a review. Each method builds a URL, plus
 * form parameters for the submission, then uses Single.create so that an ApiRequest is sent only
 * when the Single is subscribed, with a new request for each subscription. The request callback
 * feeds the result into the emitter. The category fetch also turns the raw JSON object into a list
 * sorted by label. The class keeps no fields of its own.
 */
package com.app.nobrokerhood.inappreview

import ClickListeners.ApiCallback
import app.payments.bill.NetworkClient
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import com.android.volley.VolleyError
import com.app.nobrokerhood.models.FeedbackCategory
import com.app.nobrokerhood.models.InAppReviewSubmitResponse
import com.app.nobrokerhood.models.LatestInAppReviewResponse
import io.reactivex.Single

class AppReviewApiClient : NetworkClient() {

    fun getFeedbackCategories(): Single<List<FeedbackCategory>> {
        // No query parameters are passed for this endpoint.
        val url = DoorUtilities.buildUrl(ApiUrls.GET_FEEDBACK_CATEGORIES, LinkedHashMap())
        val method = RequestType.GetRequestType

        // The type is stated here as the raw response because the map step below changes the
        // emitted type to a list.
        return Single.create<FeedbackCategoriesResponse> { emitter ->
            ApiRequest(
                url,
                null,
                method.type,
                object : ApiCallback<FeedbackCategoriesResponse> {
                    override fun onSuccess(o: FeedbackCategoriesResponse?) {
                        // The network callback may arrive after the subscriber has disposed, so
                        // emitting is skipped then; the other two methods use the same guard.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(o as FeedbackCategoriesResponse)
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        // A null error is not forwarded to the emitter.
                        if (error != null && !emitter.isDisposed) {
                            emitter.onError(error)
                        }
                    }
                },
                FeedbackCategoriesResponse::class.java
            ).initiateCall()
        }.map { response ->
            val categories = mutableListOf<FeedbackCategory>()

            // Missing data produces an empty list rather than an error.
            if (response.data == null) {
                return@map categories
            }

            // Each entry of the JSON object is a category key and its label
            if (response.sts == 1) {
                // Entries are read only when sts is 1, and any other status also gives an empty
                // list.
                response.data.entrySet()?.forEach { entry ->
                    val key = entry.key
                    // asString expects each value to be a JSON primitive, so {"ui":"App UI"}
                    // becomes FeedbackCategory("ui", "App UI").
                    val value = entry.value.asString
                    categories.add(FeedbackCategory(key, value))
                }
            }
            // sortedBy returns a new list in ascending order of value, and equal values keep their
            // JSON order.
            categories.sortedBy { it.value }
        }
    }

    fun getLatestReview(
        societyId: String,
        apartmentId: String,
        personId: String
    ): Single<LatestInAppReviewResponse> {
        // These three identifiers are passed to buildUrl as the request's parameters.
        val params = mapOf(
            "societyId" to societyId,
            "apartmentId" to apartmentId,
            "personId" to personId
        )
        val url = DoorUtilities.buildUrl(ApiUrls.GET_LATEST_FEEDBACK, params)
        val method = RequestType.GetRequestType

        return Single.create { emitter ->
            ApiRequest(
                url,
                null,
                method.type,
                object : ApiCallback<LatestInAppReviewResponse> {
                    override fun onSuccess(o: LatestInAppReviewResponse?) {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(o as LatestInAppReviewResponse)
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed) {
                            emitter.onError(error)
                        }
                    }
                },
                LatestInAppReviewResponse::class.java
            ).initiateCall()
        }
    }

    fun saveAppReview(
        societyId: String,
        apartmentId: String,
        personId: String,
        ratingStars: String? = null,
        ratingCategory: String? = null,
        ratingDescription: String? = null,
        canceled: Boolean = false
    ): Single<InAppReviewSubmitResponse> {
        // This is a POST, so the parameters travel as the request body instead of being built into
        // the URL.
        val url = ApiUrls.SUBMIT_FEEDBACK
        val params = mutableMapOf<String, String>().apply {
            put("apartmentId", apartmentId)
            put("personId", personId)
            put("societyId", societyId)
            // When an optional field is null, its key is left out entirely rather than sent empty,
            // so a cancel call with no rating sends only four keys.
            ratingStars?.let { put("ratingStars", it) }
            ratingCategory?.let { put("ratingCategory", it) }
            ratingDescription?.let { put("ratingDescription", it) }
            // canceled is always sent, as the literal string "true" or "false".
            put("canceled", if (canceled) "true" else "false")
        }
        val method = RequestType.PostRequestType

        return Single.create { emitter ->
            ApiRequest(
                url,
                params,
                method.type,
                object : ApiCallback<InAppReviewSubmitResponse> {
                    override fun onSuccess(o: InAppReviewSubmitResponse?) {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(o as InAppReviewSubmitResponse)
                        }
                    }

                    override fun onError(error: VolleyError?) {
                        if (error != null && !emitter.isDisposed) {
                            emitter.onError(error)
                        }
                    }
                },
                InAppReviewSubmitResponse::class.java
            ).initiateCall()
        }
    }
}
