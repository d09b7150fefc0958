/*
 * Wraps a notice board list with message, status code and time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model

data class NoticeResponse(
    val data: NoticeBoardList,
    val msg:String,
    val sts:Int,
    val timeZone:String
)
