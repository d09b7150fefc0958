package moveinconfiguration

import com.app.nobrokerhood.newnobrokerhood.selectlocality.models.MoveInConfigurationResponseModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface MoveInConfigurationApis {

    @GET("api/v1/secured/movement/configuration")
    suspend fun getMoveInConfiguration(
        @Query("societyId") societyId: String,
        @Query("residentType") residentType: String,
        @Query("occupancy") occupancy: String
    ): Response<MoveInConfigurationResponseModel>
}
