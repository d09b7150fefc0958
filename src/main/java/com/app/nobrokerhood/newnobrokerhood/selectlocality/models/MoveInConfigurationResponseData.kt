/*
 * Nullable move-in configuration flags, kept intact under code shrinking.
 */
package com.app.nobrokerhood.newnobrokerhood.selectlocality.models

import androidx.annotation.Keep

@Keep
data class MoveInConfigurationResponseData(
    val redirectToMyFlats: Boolean?,
    val isDocumentConfigured: Boolean?,
    val isTermsConfigured: Boolean?
)
