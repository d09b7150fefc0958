/*
 * Immutable bill record in which every field is a required string except the nullable url.
 */
package com.app.nobrokerhood.models

data class BillDetails(val bill_id: String, val is_approved: String,
                       val approved_on: String, val msg:String, val url: String?)
