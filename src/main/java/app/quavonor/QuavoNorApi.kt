package app.quavonor

import Nh.F_2

import Qh.a_2
import Qh.f_2
import Qh.o_2
import Qh.t_2
import Qh.y_2

import com.app.nobrokerhood.models.FacilityBookingResponse
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.CancelQuavoNorModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.ClassTimeSlotResponse
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassRequestModel
import com.app.nobrokerhood.newnobrokerhood.quavoNor.models.SubscribeClassResponseWrapper

internal interface QuavoNorApi {

  /**
   * Unlike the other calls, the subscribe endpoint takes the request model as its body.
   */
  @o_2("api/v2/classes/subscription/secured/resident/subscribe")
  suspend fun subscribeClass(@a_2 model: SubscribeClassRequestModel?):
          F_2<SubscribeClassResponseWrapper>

  /**
   * The caller passes the whole URL, so the booking id is already in the path that the repository
   * builds.
   */
  @f_2
  suspend fun getBookingById(
    @y_2 url: String
  ): F_2<FacilityBookingResponse>

  /**
   * The class id is part of the passed URL. The date range and instructor go as query parameters,
   * and any of them may be null.
   */
  @f_2
  suspend fun getTimeSlots(
    @y_2 url: String,
    @t_2("date") date: String?,
    @t_2("endDate") endDate: String?,
    @t_2("instructorId") instructorId: String?
  ): F_2<ClassTimeSlotResponse>

  /**
   * Cancelling sends only the booking id, as a query parameter.
   */
  @o_2("/api/v2/classes/subscription/secured/resident/cancel")
  suspend fun cancelSubscription(
    @t_2("bookingId") bookingId: String?
  ): F_2<CancelQuavoNorModel>
}
