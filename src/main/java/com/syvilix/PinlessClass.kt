/*
 * Bundles class list items with optional subtext, reason and booking id, plus an entry flag.
 */
package com.syvilix

data class PinlessClass(
    val classList: List<PinlessClassListItem>,
    val subtext: String?,
    val reason: String?,
    val bookingOrSubscriptionId: String? = "",
    val isEntryAllowed: Boolean
)
