/*
 * Immutable data class; all four fields are required, with no defaults or nulls.
 */
package com.app.nobrokerhood.models

data class BookingMaxCapacity(val data: MaxSize, val msg: String, val sts: Int, val timeZone: String)
