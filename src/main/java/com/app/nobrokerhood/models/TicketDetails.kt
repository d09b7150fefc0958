package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A ticket with its media, comments and audit trail, as the details screen shows it.
 */
@Parcelize
data class TicketDetails(
    var id: String? = null,
    var ticketId: String? = null,
    var desc: String? = null,
    var category: String? = null,
    var subCategory: String? = null,
    var categoryUI: String? = null,
    var subCategoryUI: String? = null,
    var createdByString: String? = null,
    var createdByPersonName: String? = null,
    var apartment: IssueApartment? = null,
    var area: IssueArea? = null,
    var preferredSlotDate: String? = null,
    var preferredSlotTime: String? = null,
    var stateUI: String? = null,
    var parentState: String? = null,
    var parentStateUI: String? = null,
    var adminPriority: String? = null,
    var visibilityAll: Boolean? = null,
    var rating: Float = 0f,
    var createdByResidentList: ArrayList<ResidentList> = ArrayList(),
    var admin: Boolean = false,
    var mc: Boolean = false,
    var assignee: TicketAssignee? = null,
    var commentsCount: Int = 0,
    var auditNote: String? = null,
    var imageUrlList: List<String>? = null,
    var voiceNoteList: List<String>? = null,
    var attachmentDetailsList: List<DocVideoModel>? = null,
    var ratingDetailsMapping: ArrayList<HelpDeskRatingModel>? = null,
    var commentsWithAudit: ArrayList<TicketComments> = ArrayList()
) : Parcelable
