/*
 * Carries a single URL, moveinUrl, in an immutable data class.
 */
package com.app.nobrokerhood.models

data class MovementHybridModel(
    val moveinUrl: String
)
