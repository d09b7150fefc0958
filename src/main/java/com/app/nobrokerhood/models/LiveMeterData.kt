/*
 * Holds live meter readings and balance details, and is nested in LiveMeterCheck.
 */
package com.app.nobrokerhood.models

/**
 * Only dailyConsumptionStat, dailyConsumption and headingTitle are declared non-null, and the show
 * flags are Int rather than Boolean.
 */
data class LiveMeterData(val gridReading: String?, val dgReading: String?, val showCurrentBalance: Int?,
                         val currentBalance: String?,val showLastRecharge : Int?,val lastRecharge : String?,
                         val readingType : String?,val dailyConsumptionStat : String,
                         val dailyConsumption : String, val dateTime : String?, val headingTitle : String, val infoMsg : String?, val lastRecharge_dateTime: String?)
