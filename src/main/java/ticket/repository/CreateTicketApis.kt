package ticket.repository

import Nh.F_2

import Qh.f_2
import Qh.t_2

import com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketTimeSlotResponseWrapper

interface CreateTicketApis {

    /**
     * All filters may be null; only nearestSlot must always be given.
     */
    @f_2("api/v1/secured/complaint-assignments/all/timeSlots")
    suspend fun getTimeSlots(
        @t_2("societyId") societyId: String?,
        @t_2("parentCategoryId") parentCategoryId: String?,
        @t_2("subCategory") subCategory: String?,
        @t_2("date") date: String?,
        @t_2("nearestSlot") nearestSlot: Boolean
    ): F_2<CreateTicketTimeSlotResponseWrapper>
}
