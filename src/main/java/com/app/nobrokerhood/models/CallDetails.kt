/*
 * Mutable record of one call's callType, callDuration text and dateTime Long.
 */
package com.app.nobrokerhood.models

class CallDetails (var callType:String,var callDuration:String, var dateTime:Long)
