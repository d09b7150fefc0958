/*
 * Declares the Retrofit endpoints for training feedback: one looks up a scanned barcode's data for
 * an apartment, the other posts a rating and comment. Both are suspend functions that return
 * BarcodeResponse, so they must be called from a coroutine.
 */
package com.app.nobrokerhood.trainingfeedback

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BarcodeApi {
    @GET("api/v1/secured/training-feedback/apartmentId/{apartmentId}/data/{data}")
    suspend fun getBarcodeResult(
        @Path("apartmentId") apartmentId: String,
        @Path("data") data: String
    ): BarcodeResponse

    /**
     * Every feedback field goes as a query parameter, and Retrofit leaves out any query parameter
     * whose value is null, so the four nullable ids may be absent.
     */
    @POST("api/v1/secured/training-feedback/add?")
    suspend fun submitFeedback(
        @Query("personId") personId: String,
        @Query("apartmentId") apartmentId: String,
        @Query("societyId") societyId: String,
        @Query("rating") rating: Double,
        @Query("comment") comment: String,
        @Query("kamId") kamId: String?,
        @Query("activityId") activityId: String?,
        @Query("validationCode") validationCode: String?,
        @Query("emailId") emailId: String?
    ): BarcodeResponse
}
