/*
 * Immutable record of four nullable strings, with generated equals, hashCode and copy.
 */
package com.app.nobrokerhood.models

data class ShortUrlProfileData(
    val category: String?,
    val name: String?,
    val serviceId: String?,
    val type: String?
)
