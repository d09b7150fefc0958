/*
 * Wraps a status code and message around nullable data, which callers must null-check.
 */
package com.app.nobrokerhood.models

data class CheckAbConfigResponse (

	val sts : Int,
	val msg : String,
	val data : CheckAbConfigResponseData?
)
