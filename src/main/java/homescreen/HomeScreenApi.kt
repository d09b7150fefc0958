package homescreen

import com.app.nobrokerhood.models.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeScreenApi {

    @POST("api/v1/secured/home/deeplink")
    suspend fun postDeeplinkData(
        @Query("societyId") societyId: String?,
        @Query("apartmentId") apartmentId: String?,
        @Query("screen") screen: String?,
        @Query("subScreen") subScreen: String?,
        @Query("data") data: String?
    ): Response
}
