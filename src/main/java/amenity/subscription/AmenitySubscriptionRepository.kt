/*
 * Wraps AmenitySubscriptionApis for the subscription screens. Some methods pass the raw Response
 * through, while getSubscriptionById and subscribe convert it with ApiResult.from.
 * fetchMySubscriptions reads the person and society IDs from app-wide singletons before it makes
 * any request.
 */
package amenity.subscription

import app.util2.ApiUrls
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.FacilitySubscriptionModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionsResponseModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeRequestModel
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscribeResponseModel
import network.ApiResult
import retrofit2.Response

class AmenitySubscriptionRepository(private val amenitySubscriptionApis: AmenitySubscriptionApis) {

    suspend fun getFacilitySubscription(url: String): Response<FacilitySubscriptionModel> {
        return amenitySubscriptionApis.getFacilitySubscription(url)
    }

    suspend fun fetchMySubscriptions(): Response<MySubscriptionsResponseModel>? {
        val doorUtilities = DoorUtilities.getInstance()
        val personId = doorUtilities.getCurrentPersonId(DoorAppController.getInstance())
        val societyId = doorUtilities.getSocietyId(DoorAppController.getInstance())
        // If either ID is null, no request is sent and null is returned, so callers must handle
        // null apart from an error response.
        return if (personId != null && societyId != null) {
            amenitySubscriptionApis.fetchMySubscriptions(personId, societyId)
        } else {
            null
        }
    }


    suspend fun getSubscriptionById(subscribeRequestId: String): ApiResult<SubscribeResponseModel> {
        // For id 42 the address is BASE_URL followed by api/v1/subscribe/secured/resident/42,
        // passed whole through @Url.
        val endUrl = ApiUrls.BASE_URL + "api/v1/subscribe/secured/resident/" + subscribeRequestId
         return ApiResult.from(amenitySubscriptionApis.getSubscription(endUrl))
    }

    suspend fun createSubscription(request: SubscribeRequestModel): Response<SubscribeResponseModel> {
        return amenitySubscriptionApis.createSubscription(request)
    }

    /**
     * Posts to the same endpoint as createSubscription, but wraps the Response in ApiResult
     * instead of returning it raw.
     */
    suspend fun subscribe(request: SubscribeRequestModel): ApiResult<SubscribeResponseModel> {
        return ApiResult.from(amenitySubscriptionApis.createSubscription(request))
    }



}
