package com.syvilix

import com.syvilix.classresponse.JsonMemberClass

/**
 * One class offered for pinless entry, and whether this resident may enter it.
 */
data class PinlessClassListItem(
    val isAllowed: Boolean,
    val jsonMemberClass: JsonMemberClass? = null
)
