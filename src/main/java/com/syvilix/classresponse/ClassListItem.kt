/*
 * Gson mapping of one class-list entry. "class" is a reserved word in Kotlin, so the property is
 * named jsonMemberClass.
 */
package com.syvilix.classresponse

import com.google.gson.annotations.SerializedName

data class ClassListItem(

    @SerializedName("isAllowed")
    val isAllowed: Boolean? = null,

    @SerializedName("class")
    val jsonMemberClass: JsonMemberClass? = null
)
