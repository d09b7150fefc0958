package com.app.nobrokerhood.models

import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area

/**
 * The guards on duty inside the society, by the area (gate, tower) each guards.
 */
data class InsideGuardsDirectoryResponse(
    val sts: Int,
    val msg: String?,
    val data: List<InsideGuardArea>?
)

/** One area and the guards posted there. */
data class InsideGuardArea(
    val area: Area,
    val guards: List<Guard>?
)
