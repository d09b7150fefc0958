package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One visit of a daily help: when they came in and went out, in epoch milliseconds (outTime 0
 * while they are still inside).
 */
@Parcelize
data class Attendance(
    var inTime: Long = 0,
    var outTime: Long = 0
) : Parcelable
