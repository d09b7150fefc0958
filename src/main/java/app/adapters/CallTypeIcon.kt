/*
 * Pairs each call type with a display label and an icon drawable; fromLabel maps a label back to
 * its entry.
 */
package app.adapters

import com.app.nobrokerhood.R

enum class CallTypeIcon(var label: String, var iconRes: Int) {
    outgoing_call("Outgoing Call", R.drawable.ic_outgoing_call),
    incoming_call("Incoming Call", R.drawable.ic_incoming_call),
    missed_call("Missed Call", R.drawable.ic_missed_call);

    companion object {
        /**
         * Exact, case-sensitive match on label; an unknown label gives null.
         */
        fun fromLabel(status: String): CallTypeIcon? {
            return values().filter { it.label == status }.firstOrNull()
        }
    }
}
