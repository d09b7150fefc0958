package com.syvilix.classresponse

import com.google.gson.annotations.SerializedName

/**
 * A class of the society (the JSON key is "class"): its id and name.
 */
data class JsonMemberClass(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null
)
