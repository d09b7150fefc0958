/*
 * Retrofit interface for class subscription: subscribe, cancel, fetch a booking and list time
 * slots. All calls are suspend functions returning Response, so non-2xx replies do not throw and
 * callers must check isSuccessful.
 */
package app.quavonor

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import com.app.nobrokerhood.models.FacilityBookingResponse
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.CancelQuavoNorModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.ClassTimeSlotResponse
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassRequestModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassResponseWrapper

interface QuavoNorApi {

  @POST("api/v2/classes/subscription/secured/resident/subscribe")
  suspend fun subscribeClass(@Body model: SubscribeClassRequestModel?):
          Response<SubscribeClassResponseWrapper>

  /**
   * The URL is passed in complete by the caller.
   */
  @GET
  suspend fun getBookingById(
    @Url url: String
  ): Response<FacilityBookingResponse>

  /**
   * Retrofit leaves out any query parameter that is null, so null date, endDate or instructorId
   * are not sent.
   */
  @GET
  suspend fun getTimeSlots(
    @Url url: String,
    @Query("date") date: String?,
    @Query("endDate") endDate: String?,
    @Query("instructorId") instructorId: String?
  ): Response<ClassTimeSlotResponse>

  /**
   * The leading slash makes this path resolve from the host root, ignoring any path in the base
   * URL.
   */
  @POST("/api/v2/classes/subscription/secured/resident/cancel")
  suspend fun cancelSubscription(
    @Query("bookingId") bookingId: String?
  ): Response<CancelQuavoNorModel>
}
