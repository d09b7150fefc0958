package app.noticeboard

import Qh.f_2
import Qh.o_2
import Qh.t_2

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeFilterResponse
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeResponse

interface NoticeBoardApi {

    /**
     * Query parameters with a null value are left out of the request; size is sent as text, not a
     * number.
     */
    @f_2("api/v1/notice-board/secured/v3/get")
    suspend fun getNotices(
        @t_2("societyId") societyId: String?,
        @t_2("page") page: Int,
        @t_2("size") size: String,
        @t_2("apartmentId") apartmentId: String?,
        @t_2("search") search: String,
        @t_2("isUnreadNotices") isUnreadNotices: Boolean?,
        @t_2("isSavedNotices") isSavedNotices: Boolean?,
        @t_2("noticeType") noticeType: String?,
    ): NoticeResponse

    @f_2("api/v1/notice-board/secured/v2/notice/enums")
    suspend fun getNoticeFilters(): NoticeFilterResponse

    /**
     * Marking read sends noticeId as a query parameter, not in a body.
     */
    @o_2("api/v1/notice-board/secured/mark/read")
    suspend fun markNoticeRead(
        @t_2("noticeId") noticeId: String,
    ): Response

    /**
     * This path starts with a slash, unlike the others, so it resolves from the host root rather
     * than below any base path.
     */
    @f_2("/api/v1/notice-board/secured/save/notice")
    suspend fun saveNotice(
        @t_2("noticeId") noticeId: String,
        @t_2("isSave") isSave: Boolean?,
    ): Response
}
