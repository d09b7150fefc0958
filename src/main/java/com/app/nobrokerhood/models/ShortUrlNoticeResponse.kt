package com.app.nobrokerhood.models

/**
 * Extends Response with non-null notice data and a nullable time zone string.
 */
data class ShortUrlNoticeResponse(
    var data: ShortUrlNoticeData,
    val timeZone: String?
) : Response()
