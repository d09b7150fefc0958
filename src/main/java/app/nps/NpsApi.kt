/*
 * Retrofit service for the feedback survey: it posts a user's survey response and fetches survey
 * info for a society, apartment and user. Both calls are suspend functions.
 */
package app.nps

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSRequest
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface NpsApi {
    /**
     * Marks the request body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/secured/feedback_service/survey/recordResponse")
    suspend fun recordSurveyResponse(@Body request: NPSRequest?): Response?

    @GET("/api/v1/secured/feedback_service/survey/getInfo")
    suspend fun getSurveyInfo(
        @Query("societyId") societyId: String?,
        @Query("apartmentId") apartmentId: String?,
        @Query("userId") userId: String?
    ): NPSResponse?
}
