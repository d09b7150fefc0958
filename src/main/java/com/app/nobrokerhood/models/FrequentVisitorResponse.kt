/*
 * Wraps a single GetFrequentData payload, which is declared non-null and mutable.
 */
package com.app.nobrokerhood.models

class FrequentVisitorResponse(
    var data: GetFrequentData
)
