/*
 * Wraps a JSON "data" array of PrepaidBillsData entries for Gson parsing.
 */
package com.app.nobrokerhood.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MeterDataWrapper(
    @SerializedName("data")
    var data: ArrayList<PrepaidBillsData>? = ArrayList()
)
