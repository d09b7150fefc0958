/*
 * Carries the result of a meter check, as parsed by Gson.
 */
package com.app.nobrokerhood.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills data from the JSON key live_reading.
 */
data class LiveMeterCheck(val com_key : String, val live_meter_reading : String, val bill_type : String?, @SerializedName("live_reading") val data : LiveMeterData?)
