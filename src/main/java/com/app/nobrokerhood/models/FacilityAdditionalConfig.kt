/*
 * Parcelable facility settings; @Keep stops shrinking tools from removing or renaming the class.
 */
package com.app.nobrokerhood.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FacilityAdditionalConfig(
   val inviteeApprovalRequired:Boolean?,
    val timePeriod:Int
):Parcelable
