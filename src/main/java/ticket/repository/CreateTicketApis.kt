/*
 * Declares a Retrofit GET for complaint-assignment time slots, sent from a coroutine with society,
 * categories, date and nearest-slot flag as query parameters. Retrofit leaves out any query
 * parameter whose value is null.
 */
package ticket.repository

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Query

import com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketTimeSlotResponseWrapper

interface CreateTicketApis {

    @GET("api/v1/secured/complaint-assignments/all/timeSlots")
    suspend fun getTimeSlots(
        @Query("societyId") societyId: String?,
        @Query("parentCategoryId") parentCategoryId: String?,
        @Query("subCategory") subCategory: String?,
        @Query("date") date: String?,
        @Query("nearestSlot") nearestSlot: Boolean
    ): Response<CreateTicketTimeSlotResponseWrapper>
}
