/*
 * Thin repository over QuavoNorApi that builds the full URLs for the @Url endpoints and passes the
 * other calls straight through. Errors and non-2xx responses reach the caller unchanged, as a
 * thrown exception or as a Response.
 */
package app.quavonor

import retrofit2.Response

import com.app.nobrokerhood.models.FacilityBookingResponse
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.CancelQuavoNorModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.ClassTimeSlotResponse
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassRequestModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassResponseWrapper

import util.Constants
import app.util2.ApiUrls

class QuavoNorRepository(
  private val quavoNorApis: QuavoNorApi
) {
  suspend fun subscribeClass(model: SubscribeClassRequestModel?):
          Response<SubscribeClassResponseWrapper> {
    return quavoNorApis.subscribeClass(model)
  }

  suspend fun getBookingById(bookingId: String?): Response<FacilityBookingResponse> {
    // String.format puts bookingId into the GET_BOOKING_BY_ID template; a null id becomes the text
    // "null". The query string "?isClass=true" is then appended.
    return quavoNorApis.getBookingById(String.format(Constants.GET_BOOKING_BY_ID, bookingId) + "?isClass=true")
  }

  suspend fun getTimeSlots(
    classId: String?, date: String?, endDate: String?, instructorId: String?
  ): Response<ClassTimeSlotResponse> {

    // The classId is placed in the path, and a null classId becomes "null". The three filters go
    // as query parameters.
    return quavoNorApis.getTimeSlots(
      String.format(ApiUrls.BASE_URL + "api/v2/classes/subscription/secured/get/time/slots/%s", classId),
      date, endDate, instructorId
    )
  }

  suspend fun cancelSubscription(bookingId: String?): Response<CancelQuavoNorModel> {
    return quavoNorApis.cancelSubscription(bookingId)
  }
}
