/*
 * Declares Retrofit suspend endpoints for the state and city lists, both parsed into
 * StateCityResponseModel.
 */
package app.location

import retrofit2.http.GET
import retrofit2.http.Url

import com.app.nobrokerhood.newnobrokerhood.referFom.model.StateCityResponseModel

interface StateCityApiClient {

    /**
     * The state query is fixed to country IN, while cities take a path built by the caller.
     */
    @GET("api/v1/app-content/get/states?country=IN")
    suspend fun getStates(): StateCityResponseModel?

    @GET
    suspend fun getCities(@Url url: String): StateCityResponseModel?
}
