/*
 * Thin layer over NoticeBoardApi that unwraps the data payload for notice lists and categories. It
 * passes read and save responses back untouched. No caching or retries are done here, so errors
 * from the API call reach the caller.
 */
package app.noticeboard

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeBoardList
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.NoticeType

class NoticeBoardRepository(private val api: NoticeBoardApi) {

    suspend fun getAllNotices(
        societyId: String?,
        page: Int,
        size: String,
        apartmentId: String?,
        search: String?,
        isUnreadNotices: Boolean,
        isSavedNotices: Boolean,
        noticeType: String?
    ): NoticeBoardList {
        // Unlike the API, both Boolean flags are non-null here, so isUnreadNotices and
        // isSavedNotices are sent on every request, even when false.
        return api.getNotices(
            societyId = societyId,
            page = page,
            size = size,
            apartmentId = apartmentId,
            search = search,
            isUnreadNotices = isUnreadNotices,
            isSavedNotices = isSavedNotices,
            noticeType = noticeType
        ).data
    }

    suspend fun getNoticeCategories(): List<NoticeType> {
        return api.getNoticeFilters().data
    }

    suspend fun markNoticeRead(noticeId: String): Response {
        return api.markNoticeRead(noticeId)
    }

    /**
     * Only noticeId can be null here. When it is, Retrofit omits it, but isSave is always sent.
     */
    suspend fun saveNotice(noticeId: String?, isSave: Boolean): Response {
        return api.saveNotice(noticeId, isSave)
    }
}
