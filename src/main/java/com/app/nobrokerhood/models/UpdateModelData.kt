package com.app.nobrokerhood.models

import Mb.c_2

data class UpdateModelData(

	@c_2("id")
	val id: String? = null,

	@c_2("status")
	val status: Boolean? = null,

	@c_2("createdOn")
	val createdOn: Long? = null,

	@c_2("lastUpdatedOn")
	val lastUpdatedOn: Long? = null,

	@c_2("personId")
	val personId: String? = null,

	@c_2("deviceId")
	val deviceId: String? = null,

	@c_2("isUpdateRequired")
	@JvmField
	val isUpdateRequired: Boolean? = null
)
