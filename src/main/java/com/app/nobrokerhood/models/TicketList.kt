package com.app.nobrokerhood.models

/**
 * One row of the ticket list.
 */
data class TicketList(
    var id: String? = null,
    var ticketId: String? = null,
    var desc: String? = null,
    var categoryUI: String? = null,
    var subCategoryUI: String? = null,
    var createdByString: String? = null,
    var apartment: IssueApartment? = null,
    var area: IssueArea? = null,
    var preferredSlotDate: String? = null,
    var preferredSlotTime: String? = null,
    var stateUI: String? = null,
    var parentState: String? = null,
    var parentStateUI: String? = null,
    var rating: Float = 0f,
    var createdByResidentList: ArrayList<ResidentList>? = null,
    var admin: Boolean = false,
    var mc: Boolean = false,
    var assignee: TicketAssignee? = null,
    var commentsCount: Int = 0
)
