/*
 * Payload of an update-check reply, which Gson fills from JSON keys that match each property name.
 */
package com.app.nobrokerhood.models

import com.google.gson.annotations.SerializedName

data class UpdateModelData(

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("status")
	val status: Boolean? = null,

	@SerializedName("createdOn")
	val createdOn: Long? = null,

	@SerializedName("lastUpdatedOn")
	val lastUpdatedOn: Long? = null,

	@SerializedName("personId")
	val personId: String? = null,

	@SerializedName("deviceId")
	val deviceId: String? = null,

	@SerializedName("isUpdateRequired")
	@JvmField
	val isUpdateRequired: Boolean? = null
)
