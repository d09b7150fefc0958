/*
 * Every field is nullable, and only areaName and areaId are mutable, defaulting to null when
 * omitted.
 */
package com.app.nobrokerhood.models

data class GuardOutside(
    val id: String?,
    val status: Boolean?,
    val name: String?,
    val code: String?,
    val phone: String?,
    val photo: String?,
    var areaName: String? = null,
    var areaId: String? = null
)
