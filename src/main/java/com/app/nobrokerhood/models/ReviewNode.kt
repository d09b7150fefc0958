package com.app.nobrokerhood.models

/**
 * The review trigger the server writes for a person: when it was written and the delay before
 * asking.
 */
data class ReviewNode(
    var lastUpdatedOn: Long = 0,
    var delay: Long = 0
)
