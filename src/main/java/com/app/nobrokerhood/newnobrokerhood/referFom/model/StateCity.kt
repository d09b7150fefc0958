/*
 * Holds an id and display name for one state or city.
 */
package com.app.nobrokerhood.newnobrokerhood.referFom.model

data class StateCity(
    val id: String,
    val name: String
)
