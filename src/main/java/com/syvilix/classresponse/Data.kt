/*
 * Gson mapping of a payload with subtext, an entry-allowed flag and a class list whose elements
 * may be null.
 */
package com.syvilix.classresponse

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("subtext")
    val subtext: String? = null,

    @SerializedName("classList")
    val classList: List<ClassListItem?>? = null,

    @SerializedName("isEntryAllowed")
    val isEntryAllowed: Boolean? = null
)
