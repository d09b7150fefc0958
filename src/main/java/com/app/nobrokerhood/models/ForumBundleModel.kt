/*
 * Holds a parcelable title, description and nudge flag that can travel in a Bundle.
 */
package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ForumBundleModel(
    val title:String,
    val description:String,
    val showNudge:Boolean):Parcelable
