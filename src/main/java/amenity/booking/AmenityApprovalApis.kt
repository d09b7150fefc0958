/*
 * Declares the Retrofit suspend endpoints to approve or reject an amenity booking, read its live
 * status, and cancel it. Each call returns the raw Retrofit Response, so callers must check the
 * HTTP status and body themselves.
 */
package amenity.booking

import com.app.nobrokerhood.models.CancelFacilityBookingResponse
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.BookingStatusRealTimeResponse
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.UpdateStatusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AmenityApprovalApis {

    /**
     * All four values go in the query string, not a request body; state is sent exactly as the
     * caller passes it.
     */
    @POST("/booking/secured/bookings/approve-reject")
    suspend fun updateBookingStatus(
        @Query("personId") personId: String,
        @Query("bookingId") bookingId: String,
        @Query("apartmentId") apartmentId: String,
        @Query("state") state: String
    ): Response<UpdateStatusResponse>


    @GET("/booking/secured/status")
    suspend fun getBookingStatus(
        @Query("personId") personId: String,
        @Query("bookingId") bookingId: String,
        @Query("apartmentId") apartmentId: String
    ): Response<BookingStatusRealTimeResponse>

    @POST
    suspend fun cancelFacilityBooking(
        @Url url:String
    ): Response<CancelFacilityBookingResponse>
}
