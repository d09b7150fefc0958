/*
 * A nullable key and value pair, read by Gson under plain names.
 */
package com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models

import androidx.annotation.Keep

@Keep
data class IntentModel(
    val key: String? = null,
    val value: String? = null
)
