/*
 * Immutable value that carries only a name, so equality compares just that name.
 */
package com.app.nobrokerhood.models

data class AmenityOtherUser(
        val name: String
)
