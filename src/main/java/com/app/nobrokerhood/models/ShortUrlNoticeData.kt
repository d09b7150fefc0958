/*
 * Carries a notice's identifiers, society name, title and type; every field may be null.
 */
package com.app.nobrokerhood.models

data class ShortUrlNoticeData(
    val noticeId: String?,
    val societyId: String?,
    val apartmentId: String?,
    val societyName: String?,
    val title: String?,
    val type: String?
)
