/*
 * Vibration settings whose three fields all default to null when omitted.
 */
package com.app.nobrokerhood.models

data class VibrationModel(
    val shouldVibrate: Boolean? = null,
    val vibrationLength: Int? = null,
    val waveNumber: Int? = null
)
