/*
 * Models a response that holds a status code, a message, a time zone and a data payload.
 */
package com.app.nobrokerhood.models

data class VisitUpdateResponse(
    var sts: Int,
    var msg: String,
    var timeZone: String,
    var data: DataResponse
)
