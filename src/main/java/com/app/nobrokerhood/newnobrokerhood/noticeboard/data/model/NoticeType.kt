/*
 * Holds one notice type string, which stays reassignable after construction.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model

data class NoticeType(var noticeType:String)
