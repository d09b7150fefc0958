package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A comment on a ticket, or an audit entry (auditDesc) recording a change of its state.
 */
@Parcelize
data class TicketComments(
    var id: String? = null,
    var supportTickerId: String? = null,
    var desc: String? = null,
    var auditDesc: String? = null,
    var createdByString: String? = null,
    var createdByResidentList: ArrayList<ResidentList> = ArrayList(),
    var groupDescriptionList: List<String>? = null,
    var admin: Boolean = false,
    var mc: Boolean = false,
    var imageUrlList: List<String>? = null,
    var voiceNoteList: List<String>? = null,
    var attachmentDetailsList: List<DocVideoModel>? = null
) : Parcelable
