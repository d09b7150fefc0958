/*
 * Pairs a visit identifier with its person object; both fields are required.
 */
package com.app.nobrokerhood.models

data class DataResponse(
    var visitId:String,
    var person:PersonObj,

    )
