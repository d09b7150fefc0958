/*
 * Wraps the amenity approval endpoints and fills in the current person id and the selected
 * apartment id from the DoorUtilities singleton, so callers pass only the booking id. The update
 * and fetch calls return null without any request when either id is missing. The cancel call needs
 * neither id and always reaches the API.
 */
package amenity.booking

import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.CancelFacilityBookingResponse
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.BookingStatusRealTimeResponse
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.UpdateStatusResponse
import retrofit2.Response

class AmenityApprovalRepository(private val amenityApprovalApis: AmenityApprovalApis) {

    suspend fun updateBookingStatus(
        bookingId: String,
        state: String
    ): Response<UpdateStatusResponse>? {
        // getInstance() may return null; the safe call in the check below turns that into the null
        // return.
        val appUtils = DoorUtilities.getInstance()
        // Only call the API when both the current person and the selected apartment are known
        if (appUtils?.getCurrentPersonId(DoorAppController.appContext()) != null && appUtils.selectedApartment?.id != null) {
            return amenityApprovalApis.updateBookingStatus(
                appUtils.getCurrentPersonId(DoorAppController.appContext())!!,
                bookingId,
                appUtils.selectedApartment?.id!!,
                state
            )
        }
        return null
    }

    suspend fun fetchBookingStatus(
        bookingId: String
    ): Response<BookingStatusRealTimeResponse>? {
        val appUtils = DoorUtilities.getInstance()
        if (appUtils?.getCurrentPersonId(DoorAppController.appContext()) != null && appUtils.selectedApartment?.id != null) {
            return amenityApprovalApis.getBookingStatus(
                appUtils.getCurrentPersonId(DoorAppController.appContext())!!,
                bookingId,
                appUtils.selectedApartment?.id!!
            )
        }
        return null
    }

    suspend fun cancelFacilityBooking(bookingId: String): Response<CancelFacilityBookingResponse> {
        // The path has no leading slash, so Retrofit resolves it against the base URL. For
        // example, bookingId 42 gives booking/secured/resident/cancel/42.
        val url="booking/secured/resident/cancel/$bookingId"
        return amenityApprovalApis.cancelFacilityBooking(url)
    }
}
