package com.app.nobrokerhood.models

/**
 * How often, in days, the WhatsApp alerts prompt may come back.
 */
data class WhatsAppAlertConfig(
    val frequency: Int = 7
)
