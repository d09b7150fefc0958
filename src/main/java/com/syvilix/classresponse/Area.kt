/*
 * Gson mapping of one JSON area entry. Every field is nullable with a null default, so keys
 * missing from the JSON leave fields null instead of failing deserialization.
 */
package com.syvilix.classresponse

import com.google.gson.annotations.SerializedName

data class Area(

    @SerializedName("id")
     val id: String? = null,

    @SerializedName("status")
    val status: Boolean? = null,

    @SerializedName("createdOn")
     val createdOn: Long? = null,

    @SerializedName("name")
     val name: String? = null,

    @SerializedName("phone")
     val phone: String? = null,

    @SerializedName("type")
     val type: String? = null,

    @SerializedName("securityCheckpoint")
     val securityCheckpoint: Boolean? = null,

    @SerializedName("cluster")
     val cluster: String? = null,

    @SerializedName("entityId")
     val entityId: String? = null
)
