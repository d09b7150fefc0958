/*
 * Calls the time-slot API and returns only the response's data payload. A thrown exception is
 * logged and yields null, and so does an HTTP error status, because Retrofit's body() is null
 * then.
 */
package ticket.repository

import app.util2.AppLogger

import com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketTimeSlotResponse

class CreateTicketRepository(private val createTicketApis: CreateTicketApis) {

    suspend fun getTimeSlots(
        societyId: String?,
        parentCategoryId: String?,
        subCategory: String?,
        date: String?,
        nearestSlot: Boolean,
    ): CreateTicketTimeSlotResponse? {
        val response = try {
            createTicketApis.getTimeSlots(societyId, parentCategoryId, subCategory, date, nearestSlot)
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }
        return response?.body()?.data
    }

}
