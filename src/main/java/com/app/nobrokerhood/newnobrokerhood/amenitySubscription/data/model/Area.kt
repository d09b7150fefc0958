/*
 * Parcelable record of an area in which every field is nullable, so any of them, including id and
 * name, may be absent.
 */
package com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Area(
    val cluster: String?,
    val collection: String?,
    val createdOn: Long?,
    val entityId: String?,
    val id: String?,
    val name: String?,
    val phone: String?,
    val securityCheckpoint: Boolean?,
    val status: Boolean?,
    val type: String?,
) : Parcelable
