package meterrecharge

import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUsersResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The users the app suggests as co-users of a facility booking (family members and past co-users).
 */
interface SuggestedUsersApi {

    @GET("api/v1/booking/secured/suggested/users")
    suspend fun getSuggestedUsers(@Query("facilityId") facilityId: String): Response<SuggestedUsersResponse>
}
