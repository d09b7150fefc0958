/*
 * Pairs the survey data held in NPS with four further fields: three strings and one int.
 */
package com.app.nobrokerhood.newnobrokerhood.nps.data.model

data class NPSResponse(val data: NPS, val msg: String, val sts: Int, val status: String, val timeZone: String)
