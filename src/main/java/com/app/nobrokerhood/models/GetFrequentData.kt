/*
 * Holds pending frequent entries plus pendingTotal, which is kept as a String rather than a
 * number.
 */
package com.app.nobrokerhood.models

class GetFrequentData(
    var pendingTotal: String,
    var pending: List<GetFrequentResponse>
)
