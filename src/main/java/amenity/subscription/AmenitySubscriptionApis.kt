/*
 * Declares the Retrofit endpoints for resident amenity subscriptions. They list a resident's
 * subscriptions, post a new subscription, and make two GET calls whose address the caller
 * supplies. Each is a suspend function returning the raw Retrofit Response, so callers do the
 * status and body checks.
 */
package amenity.subscription

import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.FacilitySubscriptionModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionsResponseModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeRequestModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AmenitySubscriptionApis {

    @GET("api/v1/subscribe/secured/resident/all")
    suspend fun fetchMySubscriptions(@Query("personId") personId: String, @Query("societyId") societyId: String): Response<MySubscriptionsResponseModel>

    @GET
    suspend fun getFacilitySubscription(@Url path :String): Response<FacilitySubscriptionModel>


    @POST("api/v1/subscribe/secured/resident/new")
    suspend fun createSubscription(@Body requestModel: SubscribeRequestModel): Response<SubscribeResponseModel>

    @GET
    suspend fun getSubscription(@Url path :String): Response<SubscribeResponseModel>

}
