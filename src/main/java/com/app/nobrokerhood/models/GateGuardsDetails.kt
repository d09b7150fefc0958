/*
 * Pairs an area with its guard list; either one may be null.
 */
package com.app.nobrokerhood.models

import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area

data class GateGuardsDetails(
    val area: Area?,
    val guards: List<Guard>?
)
