package com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model

/**
 * The card shown when the server's cards are late: its image, where a tap leads and how long to
 * wait for the real cards.
 */
data class DefaultCard(
    val id: String? = null,
    val type: String? = null,
    val link: String? = null,
    val eventName: String? = null,
    val cardMediaUrl: String? = null,
    val defaultWaitTime: Long? = null
)
