package homescreen

import com.app.nobrokerhood.models.HomeItemsTagResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface TagCountApi {

    @GET("api/v1/secured/home/tags")
    suspend fun getHomeItemsTag(
        @Query("societyId") societyId: String?,
        @Query("apartmentId") apartmentId: String?,
        @Query("userId") userId: String?
    ): HomeItemsTagResponse
}
