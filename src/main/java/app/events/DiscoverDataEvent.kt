package app.events

import com.app.nobrokerhood.newnobrokerhood.Ticket

/**
 * A set of discover cards and where they came from.
 */
data class DiscoverDataEvent(
    val tickets: ArrayList<Ticket>,
    val source: DataSource
)
