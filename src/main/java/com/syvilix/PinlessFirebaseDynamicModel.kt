package com.syvilix

import androidx.annotation.Keep

/**
 * Texts of the pinless entry screens that the remote configuration can change.
 */
@Keep
data class PinlessFirebaseDynamicModel(
    val btnText: String? = null
)
