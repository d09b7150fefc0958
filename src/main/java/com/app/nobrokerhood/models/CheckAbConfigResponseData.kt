/*
 * Every field is nullable; the latest and old code details each come with a plain message and a Dg
 * message.
 */
package com.app.nobrokerhood.models

data class CheckAbConfigResponseData (

	val latestAbCodeDetails : LatestAbCodeDetails?,
	val latestAbCodeMsg: String?,
	val latestDgAbCodeMsg : String?,
	val oldAbCodeDetails : OldAbCodeDetails?,
	val oldAbCodeMsg : String?,
	val oldDgAbCodeMsg : String?,
	val billDetails : BillDetails?
	)
