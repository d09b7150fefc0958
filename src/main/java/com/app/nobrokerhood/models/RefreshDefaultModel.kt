/*
 * Carries two refresh flags, both false unless set; @Keep stops shrinking from removing it.
 */
package com.app.nobrokerhood.models

import androidx.annotation.Keep

@Keep
data class RefreshDefaultModel(
    val fromForum: Boolean = false,
    val shouldRefresh: Boolean = false
)
