/*
 * Wraps StateCityApiClient calls and unwraps each response's data, giving null when the response
 * or its data is null.
 */
package app.location

import com.app.nobrokerhood.newnobrokerhood.referFom.model.StateCity
import com.app.nobrokerhood.newnobrokerhood.referFom.model.StateCityResponseModel

class ReferFromRepo(private val stateCityApiClient: StateCityApiClient) {

    suspend fun getCities(country: String): List<StateCity>? {
        // The country becomes a path segment, so "IN" gives api/v1/app-content/get/cities/IN.
        val url = "api/v1/app-content/get/cities/$country"
        return stateCityApiClient.getCities(url)?.data
    }


    suspend fun getStates(): List<StateCity>? {
        return stateCityApiClient.getStates()?.data
    }


}
