/*
 * Immutable settings record whose fields all default to null, so omitted arguments stay unset.
 */
package com.app.nobrokerhood.models

data class SpeechModel(
    val enabled: Boolean? = null,
    val length: Long? = null,
    val allow: List<String>? = null,
    val deny: List<String>? = null
)
