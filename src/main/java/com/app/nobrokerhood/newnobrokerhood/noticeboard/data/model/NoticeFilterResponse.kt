/*
 * Holds a mutable list of notice types and an optional time zone.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model

import com.app.nobrokerhood.models.Response

data class NoticeFilterResponse(val data: MutableList<NoticeType>,
                                val timeZone:String?):Response()
